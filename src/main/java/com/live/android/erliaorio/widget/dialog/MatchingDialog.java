/*
 * Builds a full-screen, dimmed BaseNiceDialog from the matching layout, whose stop control
 * notifies an optional cancel listener and then closes the dialog.
 */
package com.live.android.erliaorio.widget.dialog;

import android.os.Bundle;
import android.view.View;

import com.live.android.erliaorio.R;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;

public class MatchingDialog extends BaseNiceDialog {

    private onCancelMatchListener listener;

    public static MatchingDialog get() {
        return new MatchingDialog();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.full_screen_dialog);
        // Dims what lies behind the dialog at 0.8 on the 0-to-1 scale.
        setDimAmount(0.8f);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_matching;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        holder.getView(R.id.tv_stop_match).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog is dismissed whether or not one is set, and
                // only after the listener has been called.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    public void setOnCancelMatchListener(onCancelMatchListener listener) {
        this.listener = listener;
    }

    public interface onCancelMatchListener {
        void onCancel();
    }
}

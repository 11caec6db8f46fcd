/*
 * Shows a modal consent prompt and reports the user's choice through a listener. The constructor
 * builds the whole window, so a caller only sets the listener and calls show(). The listener field
 * is read at click time, so it can be set after construction as long as that happens before the
 * user taps. The two agreement links open another screen while the prompt stays up.
 */
package com.live.android.erliaorio.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.AgreeActivity;

public class AgreeDialog extends Dialog {

    private onStateChangeListener listener;

    public AgreeDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        // Touch-outside and back are both disabled, so the prompt closes only through the confirm
        // button or code calling dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_agree_guide, null);

        content.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none, confirm just closes the prompt.
                if (listener != null) {
                    listener.onAgree();
                }
                dismiss();
            }
        });
        // Quit only notifies and leaves the prompt open. With no listener this tap does nothing,
        // so the listener has to close or finish things itself.
        content.findViewById(R.id.tv_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDenied();
                }
            }
        });

        TextView tvUserAgree = (TextView) content.findViewById(R.id.tv_user_agree);
        TextView tvPrivateAgree = (TextView) content.findViewById(R.id.tv_privacy_agree);

        tvUserAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page; the 0 here and 1 below select which document
                // AgreeActivity shows.
                AgreeActivity.start(context, 0);
            }
        });

        tvPrivateAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreeActivity.start(context, 1);
            }
        });

        Window window = getWindow();
        if (null != window) {
            window.setContentView(content);
            // The window is sized to its content, and the decor view's padding is cleared so the
            // layout's edges meet the window's.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.animation_fade;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);
        }
    }

    public void setOnStateChangeListener(onStateChangeListener listener) {
        this.listener = listener;
    }

    public interface onStateChangeListener {
        void onAgree();

        void onDenied();
    }
}

/*
 * Shows a ban notice built from a ForbidInfo in a full-width popup. The constructor inflates the
 * layout once, finds the five text fields and wires the close button. showForbidDialog must then
 * be called to fill the fields and make the view the window content, since nothing is set as
 * content before it. Tapping outside the popup also closes the dialog.
 */
package com.live.android.erliaorio.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.bean.ForbidInfo;
import com.live.android.erliaorio.utils.StringUtils;

public class ForbidDialog extends Dialog {

    private TextView forbid_type_tv;
    private TextView forbid_id_tv;
    private TextView forbid_reason_tv;
    private TextView forbid_remove_tv;
    private TextView forbid_appeal_tv;

    private ViewGroup mViewGroup;

    public ForbidDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        // Inflated without a parent; the view only becomes the window content in showForbidDialog.
        mViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.love_include_dialog_warning, null);
        forbid_type_tv = mViewGroup.findViewById(R.id.forbid_type_tv);
        forbid_id_tv = mViewGroup.findViewById(R.id.forbid_id_tv);
        forbid_reason_tv = mViewGroup.findViewById(R.id.forbid_reason_tv);
        forbid_remove_tv = mViewGroup.findViewById(R.id.forbid_remove_tv);
        forbid_appeal_tv = mViewGroup.findViewById(R.id.forbid_appeal_tv);
        Button btn_dialog2 = mViewGroup.findViewById(R.id.btn_dialog2);
        btn_dialog2.setOnClickListener(dismissClickListener);
        setCanceledOnTouchOutside(true);
    }

    View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public void showForbidDialog(ForbidInfo info) {

        // Each field that StringUtils.isBlank rejects falls back to fixed default text, so blank
        // values are replaced rather than shown empty.
        forbid_type_tv.setText(StringUtils.isBlank(info.getForbid_title()) ? "账号被封!" : info.getForbid_title());
        // Appending an empty string turns the id into a String, so setText receives text.
        forbid_id_tv.setText(info.getForbid_id() + "");
        forbid_reason_tv.setText(StringUtils.isBlank(info.getForbid_reason()) ? "无" : info.getForbid_reason());
        forbid_remove_tv.setText(StringUtils.isBlank(info.getForbid_remove()) ? "无" : info.getForbid_remove());
        forbid_appeal_tv.setText(StringUtils.isBlank(info.getForbid_appeal()) ? "官方客服QQ" : info.getForbid_appeal());

        Window window = getWindow();
        // Without a window nothing is set up or shown, though the text fields above have already
        // been filled.
        if (window != null) {
            window.setContentView(mViewGroup);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.animation_fade;
            // Zero decor padding together with a MATCH_PARENT width lets the content reach both
            // screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(lp);
            show();
        }
    }

}

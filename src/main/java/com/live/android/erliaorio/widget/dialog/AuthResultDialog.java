/*
 * Builds a one-button notice once in the constructor; each showDialogComm call sets the fixed
 * title and the given content and then shows it, and the OK button only dismisses.
 */
package com.live.android.erliaorio.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.live.android.erliaorio.R;

/**
 * 认证结果提示: shows the verification notice (message 3013/3014) that arrives on the work
 * station screen.
 */
@SuppressLint("InflateParams")
public class AuthResultDialog extends Dialog {

    private final TextView titleTv;
    private final TextView contentTv;

    public AuthResultDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        // Inflated without a parent because the dialog sets it as its content; the lint warning
        // for this is suppressed on the class.
        View view = LayoutInflater.from(context).inflate(R.layout.include_auth_result_dialog, null);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    /**
     * @param type the notice's message type
     */
    public void showDialogComm(int type, String content) {
        // The title is the same for every type; only the content changes between calls.
        titleTv.setText("认证结果");
        contentTv.setText(content);
        show();
    }
}

/*
 * Shows a fixed explanation that closes on its OK button, on an outside tap or on back;
 * showRuleDialog adds nothing to show().
 */
package com.live.android.erliaorio.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.live.android.erliaorio.R;

/**
 * 打招呼说明弹窗
 */
@SuppressLint("InflateParams")
public class DisRuleDialog extends Dialog {

    public DisRuleDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.include_dis_rule_dialog, null);
        view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        setContentView(view);
    }

    public void showRuleDialog() {
        show();
    }
}

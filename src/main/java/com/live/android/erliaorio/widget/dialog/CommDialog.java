/*
 * Keeps one inflated layout and rewrites every part of it on each show, so a reused instance
 * carries nothing over from the previous call. showDialogComm is the one path that fills the
 * views: showRechargeComm forwards to it unchanged, and showOneButtonDialog calls it and then
 * hides the cancel button.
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
 * 通用提示框: a title, a message and one or two buttons. A null title hides the title; a null
 * button listener just closes the dialog.
 */
@SuppressLint("InflateParams")
public class CommDialog extends Dialog {

    private final TextView titleTv;
    private final TextView contentTv;
    private final TextView cancelBtn;
    private final TextView okBtn;
    /**
     * Shared fallback for both buttons when the caller passes no listener.
     */
    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public CommDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.include_comm_dialog, null);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        okBtn = (TextView) view.findViewById(R.id.ok_btn);
        setContentView(view);
    }

    /**
     * @param highlight shows the confirm button in red, for actions such as blocking or deleting
     */
    public void showDialogComm(View.OnClickListener okListener, String content, View.OnClickListener cancelListener,
                               String cancelText, String okText, String title, boolean highlight) {
        // Visibility is reset on every call, so a dialog once shown without a title shows the
        // title again when one is given.
        titleTv.setVisibility(title == null ? View.GONE : View.VISIBLE);
        titleTv.setText(title);
        contentTv.setText(content);
        // Made visible here because showOneButtonDialog hides it; without this a reused dialog
        // would keep its cancel button hidden.
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setText(cancelText);
        cancelBtn.setOnClickListener(cancelListener == null ? dismissListener : cancelListener);
        okBtn.setText(okText);
        // The colour is chosen on every call, so the red confirm colour does not carry over to the
        // next use.
        okBtn.setTextColor(getContext().getResources().getColor(highlight ? R.color.btn_red : R.color.text_color_33));
        okBtn.setOnClickListener(okListener == null ? dismissListener : okListener);
        show();
    }

    /**
     * The balance prompt (余额不足), shown as the two-button dialog.
     */
    public void showRechargeComm(View.OnClickListener okListener, String content, View.OnClickListener cancelListener,
                                 String cancelText, String okText, String title, boolean highlight) {
        showDialogComm(okListener, content, cancelListener, cancelText, okText, title, highlight);
    }

    public void showOneButtonDialog(String content, String buttonText, String title, View.OnClickListener listener) {
        // Must come after showDialogComm, which makes the cancel button visible again; the single
        // remaining button is okBtn, and a null listener just dismisses.
        showDialogComm(listener, content, null, null, buttonText, title, false);
        cancelBtn.setVisibility(View.GONE);
    }
}

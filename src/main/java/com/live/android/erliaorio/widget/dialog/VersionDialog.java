/*
 * Reuses one layout for every update notice. showVersion fills the text, wires both buttons to the
 * caller's listeners and sets whether the dialog can be left. Neither button dismisses on its own,
 * so the listeners decide whether the dialog closes.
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
 * 版本更新提示. A required update (required != 0) hides the cancel button and cannot be closed
 * with back or an outside tap.
 */
@SuppressLint("InflateParams")
public class VersionDialog extends Dialog {

    private final TextView contentTv;
    private final TextView cancelBtn;
    private final TextView okBtn;

    public VersionDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.include_version_dialog, null);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        okBtn = (TextView) view.findViewById(R.id.ok_btn);
        setContentView(view);
    }

    public void showVersion(String info, View.OnClickListener downloadListener, View.OnClickListener cancelListener, int required) {
        contentTv.setText(info);
        okBtn.setOnClickListener(downloadListener);
        cancelBtn.setOnClickListener(cancelListener);
        cancelBtn.setVisibility(required == 0 ? View.VISIBLE : View.GONE);
        // Set on every call, so a required notice followed by an optional one becomes cancellable
        // again.
        setCancelable(required == 0);
        show();
    }
}

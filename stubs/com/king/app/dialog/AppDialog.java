// Stand-in for AppUpdater's dialog helper com.king.app.dialog.AppDialog (library not served by any
// registry): shows one dialog at a time with the given content view.
package com.king.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public enum AppDialog {
    INSTANCE;

    private Dialog dialog;

    /** Show a dialog with this content. */
    public void showDialog(Context context, View contentView) {
        dismissDialog();
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (contentView.getParent() instanceof ViewGroup) ((ViewGroup) contentView.getParent()).removeView(contentView);
        d.setContentView(contentView);
        if (d.getWindow() != null) d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog = d;
        d.show();
    }

    /** The dialog shown. */
    public Dialog getDialog() {
        return dialog;
    }

    /** Dismiss. */
    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            dialog = null;
        }
    }
}

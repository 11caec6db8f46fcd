/*
 * Keeps a single Toast and only changes its text on later calls, so quick messages replace each
 * other instead of queuing.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 通用Toast: one toast reused, so a new text replaces the one showing.
 */
public class CommToast {

    private Toast toast;

    public void showToast(Context context, String text) {
        if (toast == null) {
            // The application context lets the kept toast outlive the caller's activity without
            // holding it.
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}

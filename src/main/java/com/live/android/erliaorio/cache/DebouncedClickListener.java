/*
 * Forwards a click to onSingleClick only when more than 1000 ms of uptime have passed since the
 * previous click.
 */
package com.live.android.erliaorio.cache;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        long elapsedTime = now - lastClickTime;
        // This is updated even for dropped clicks, so taps 500 ms apart stay ignored after the
        // first.
        lastClickTime = now;
        if (elapsedTime <= 1000L) {
            return;
        }
        onSingleClick(view);
    }

    public abstract void onSingleClick(View view);
}

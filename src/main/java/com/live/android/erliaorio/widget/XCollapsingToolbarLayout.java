/*
 * Passes every scrim change on to CollapsingToolbarLayout but tells the listener only when the
 * shown state actually flips, so repeated calls with the same value during a scroll are reported
 * once.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

/**
 * CollapsingToolbarLayout that reports when its scrim shows (collapsed) or hides (expanded).
 */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private OnScrimsListener onScrimsListener;
    /**
     * Starts false, so a first call with false is not reported and a first call with true is.
     */
    private boolean scrimsShown;

    public interface OnScrimsListener {
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }

    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrimsListener(OnScrimsListener listener) {
        onScrimsListener = listener;
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        // Super runs first, so the listener sees the scrim already switched.
        super.setScrimsShown(shown, animate);
        if (scrimsShown != shown) {
            scrimsShown = shown;
            if (onScrimsListener != null) {
                onScrimsListener.onScrimsStateChange(this, shown);
            }
        }
    }
}

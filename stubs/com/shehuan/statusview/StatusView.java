// Stand-in for the outside widget com.shehuan.statusview.StatusView (not served by any registry):
// a FrameLayout that switches between its content (its own children) and an empty view (the layout
// given to setEmptyView, or a plain "暂无数据" text).
package com.shehuan.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StatusView extends FrameLayout {
    private int emptyLayoutId;
    private View emptyView;

    public StatusView(Context context) {
        super(context);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmptyView(int layoutId) {
        if (emptyView != null) {
            removeView(emptyView);
            emptyView = null;
        }
        emptyLayoutId = layoutId;
    }

    public void showContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == emptyView ? GONE : VISIBLE);
        }
    }

    /**
     * Only the content and empty states exist here, while the library's StatusView also switches
     * to loading and error views.
     */
    public void showEmptyView() {
        if (emptyView == null) {
            if (emptyLayoutId != 0) {
                emptyView = LayoutInflater.from(getContext()).inflate(emptyLayoutId, this, false);
            } else {
                TextView tv = new TextView(getContext());
                tv.setText("暂无数据");
                tv.setGravity(Gravity.CENTER);
                emptyView = tv;
            }
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == emptyView ? VISIBLE : GONE);
        }
    }
}

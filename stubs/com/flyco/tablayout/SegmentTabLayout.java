// Stand-in for FlycoTabLayout's com.flyco.tablayout.SegmentTabLayout (the android.support-era
// library is not served by any registry; the served one is AndroidX-based): a row of equal segments
// in a rounded frame; the selected segment is filled. Tapping a segment selects it and calls the
// listener (onTabSelect on a new tab, onTabReselect on the current one); setCurrentTab selects
// without calling it.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends LinearLayout {
    /**
     * These colours are fixed here, and any tl_ attributes passed in attrs are never read, unlike
     * FlycoTabLayout, which takes the indicator and text colours from XML attributes.
     */
    private int indicatorColor = Color.parseColor("#FF4956");
    private int unselectedTextColor = Color.parseColor("#FF4956");
    private int selectedTextColor = Color.WHITE;
    private int currentTab;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(dp(14));
        frame.setStroke(dp(1), indicatorColor);
        setBackground(frame);
        setPadding(dp(1), dp(1), dp(1), dp(1));
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = dp(6);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != currentTab) {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= titles.length) currentTab = 0;
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        if (position < 0 || position >= getChildCount()) return;
        currentTab = position;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tv.setSelected(selected);
            tv.setTextColor(selected ? selectedTextColor : unselectedTextColor);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(indicatorColor);
                fill.setCornerRadius(dp(13));
                tv.setBackground(fill);
            } else {
                tv.setBackground(null);
            }
        }
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}

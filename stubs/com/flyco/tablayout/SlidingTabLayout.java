// Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (the android.support-era library
// is not served by any registry; the served one is AndroidX-based): a sliding tab bar bound to a
// ViewPager, one tab per page title, kept in step with the pager both ways. It is drawn by the
// XTabLayout stand-in it holds.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.androidkun.xtablayout.XTabLayout;

public class SlidingTabLayout extends FrameLayout {
    private final XTabLayout tabs;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs are never read here, unlike FlycoTabLayout, which styles its tabs from tl_ XML
     * attributes.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new XTabLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        tabs.setupWithViewPager(viewPager);
    }
}

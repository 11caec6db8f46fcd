/*
 * Positions a tab indicator view by rewriting the leftMargin of the given FrameLayout params from
 * pager scroll values, then applying those params to the stored view.
 */
package com.live.android.erliaorio.utils;

import android.view.View;
import android.widget.FrameLayout;

public class PageScrolledUtils {
    private int itemWidth;
    private int extWidth;
    private View tabView;

    public PageScrolledUtils(int itemWidth, int extWidth, View tabView) {
        this.itemWidth = itemWidth;
        this.extWidth = extWidth;
        this.tabView = tabView;
    }

    /**
     * The margin changes only when positionOffsetPixels is 0 and position is 0 or 1. With
     * itemWidth 200, extWidth 20 and offset 0, both cases give 20. In every case the params are
     * reapplied.
     */
    public void onPageScrolled(int position, int positionOffsetPixels, float positionOffset, FrameLayout.LayoutParams mLayoutParams) {
        if (position == 0 && positionOffsetPixels == 0) {
            mLayoutParams.leftMargin = (int) (position * itemWidth + positionOffset * itemWidth + extWidth);
        } else if (position == 1 && positionOffsetPixels == 0) {
            mLayoutParams.leftMargin = (int) (position * itemWidth - ((float) 1 - positionOffset) * itemWidth + extWidth);
        }
        tabView.setLayoutParams(mLayoutParams);
    }
}

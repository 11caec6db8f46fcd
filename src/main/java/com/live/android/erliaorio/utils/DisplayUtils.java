/*
 * Converts dp and sp to pixels with the current screen metrics and reads the system status bar
 * height.
 */
package com.live.android.erliaorio.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/sp 与像素换算、状态栏高度
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so
        // 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 系统状态栏高度（像素），取系统资源 status_bar_height
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system has no such dimen.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}

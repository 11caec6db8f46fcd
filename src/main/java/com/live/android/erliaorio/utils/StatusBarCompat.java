/*
 * Makes an Activity draw behind a transparent status bar and chooses light or dark status bar
 * icons. compat runs compatTrans and then setStatusBarFontDark. Both read the decor view's current
 * system UI flags and only add or remove their own bits, so other flags survive. Below Lollipop
 * nothing changes, and the icon colour needs Marshmallow.
 */
package com.live.android.erliaorio.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容延伸到状态栏下面（页面用 fill_view 占位），状态栏透明
 */
public class StatusBarCompat {

    /**
     * @param isLight 状态栏下面是浅色背景时为 true，图标和文字改成深色
     */
    public static void compat(Activity activity, boolean isLight) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        compatTrans(activity);
        setStatusBarFontDark(isLight, activity);
    }

    /**
     * 透明状态栏，内容铺到状态栏下面
     */
    public static void compatTrans(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while the translucent status flag is set, and drawing
        // system bar backgrounds must be on for the colour to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the status bar. LAYOUT_STABLE keeps the
        // insets from changing when the bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏文字/图标用深色（dark 为 true）或浅色
     */
    public static void setStatusBarFontDark(boolean dark, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // LIGHT_STATUS_BAR means dark icons for a light background, so true sets the bit and false
        // clears it.
        if (dark)
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}

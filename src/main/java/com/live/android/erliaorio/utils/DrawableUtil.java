/*
 * Puts one drawable resource on a single side of a TextView and clears the other three sides.
 */
package com.live.android.erliaorio.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 给 TextView 设置一侧的图标
 */
public class DrawableUtil {

    /**
     * @param side 0 左，1 上，2 右，3 下
     */
    public static void setTextViewDrawable(TextView textView, int side, int drawableRes) {
        Drawable drawable = textView.getContext().getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] drawables = new Drawable[4];
        // side indexes the left, top, right and bottom slots; a value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException, and the untouched slots stay null, which clears them.
        drawables[side] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}

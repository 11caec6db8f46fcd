/*
 * Builds one clickable child view per page in the constructor; moveToPosition then restyles every
 * child for the chosen page. The constructor calls moveToPosition(0) so the dots have a size and
 * shape before the first page change. count and style are fixed once built.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 页码指示器: one dot per page in the given colour, the current one solid and the others faded.
 * Style 3 draws the current page as a bar; the other styles draw round dots (style 0 a little
 * larger). A tap on a dot hands its index to the listener.
 */
public class PageControl extends LinearLayout {

    private final int count;
    private final int color;
    private final int style;
    private OnPageControlListener listener;

    public interface OnPageControlListener {
        /**
         * The index arrives boxed as an Integer.
         */
        void onPageControl(Object index);
    }

    public PageControl(Context context, int count, int color, int style) {
        super(context);
        this.count = count;
        this.color = color;
        this.style = style;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < count; i++) {
            // A final copy is needed so each click listener keeps its own index.
            final int index = i;
            View dot = new View(context);
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPageControl(index);
                    }
                }
            });
            addView(dot);
        }
        moveToPosition(0);
    }

    public void setOnPageControlListener(OnPageControlListener listener) {
        this.listener = listener;
    }

    public void moveToPosition(int position) {
        float density = getResources().getDisplayMetrics().density;
        // Style 0 makes 7dp dots and every other style 6dp; at density 2 that is 14px or 12px. The
        // gap is 3dp on each side.
        int size = (int) ((style == 0 ? 7 : 6) * density);
        int gap = (int) (3 * density);
        for (int i = 0; i < count; i++) {
            boolean current = i == position;
            GradientDrawable shape = new GradientDrawable();
            // A radius of half the size makes a circle, or a pill for the double-width bar.
            shape.setCornerRadius(size / 2f);
            // This keeps the colour's RGB and sets alpha to 0x66. For example, 0xFFFF4F6E becomes
            // 0x66FF4F6E for pages that are not current.
            shape.setColor(current ? color : (color & 0x00FFFFFF) | 0x66000000);
            // Only style 3 widens the current page, to twice the dot size.
            LayoutParams lp = new LayoutParams(current && style == 3 ? size * 2 : size, size);
            lp.setMargins(gap, 0, gap, 0);
            // A position outside 0..count-1 matches no dot, so every dot is drawn faded.
            View dot = getChildAt(i);
            dot.setBackground(shape);
            dot.setLayoutParams(lp);
        }
    }
}

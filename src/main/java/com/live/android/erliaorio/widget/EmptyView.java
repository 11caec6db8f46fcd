/*
 * Builds a centred vertical stack of an image above a grey text line in code, with layout params
 * ready for use as a RecyclerView row. setContent fills both views and can change the top gap.
 * setEmptyState only toggles visibility.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.android.erliaorio.R;

/**
 * 列表空状态: a picture above a line of text, used as the only row of an empty list.
 */
public class EmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // RecyclerView params are set here so an adapter can return this view as a row without
        // setting any itself.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The default padding is 60dp at top and bottom; for example, 120px on a density-2 screen.
        int pad = (int) (60 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.dec_text_color));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This places a 12dp gap between image and text.
        lp.topMargin = (int) (12 * getResources().getDisplayMetrics().density);
        addView(textView, lp);
    }

    /**
     * @param topGap top padding in px; -1 keeps the default
     */
    public void setContent(String text, int drawableId, int topGap) {
        textView.setText(text);
        imageView.setImageResource(drawableId);
        // -1 means keep the current top padding; 0 is a real value and removes the top gap.
        if (topGap != -1) {
            // Only the top padding changes; the sides and the bottom keep their values.
            setPadding(getPaddingLeft(), topGap, getPaddingRight(), getPaddingBottom());
        }
    }

    public void setEmptyState(int visibility) {
        setVisibility(visibility);
    }
}

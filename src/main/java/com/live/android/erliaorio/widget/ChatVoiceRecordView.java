/*
 * Draws a rounded dark panel with a large seconds counter above a smaller hint line. The caller
 * drives it with setTime and switches the hint between setNormal and setCancel as the finger
 * moves. reset returns both to the starting state.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 录音浮层 shown while the chat voice button is held: the seconds recorded and a hint that says
 * whether letting go sends or cancels.
 */
public class ChatVoiceRecordView extends LinearLayout {

    private final TextView timeTv;
    private final TextView tipTv;
    /**
     * Kept as a field so that setNormal and setCancel recolour the same hint background instead of
     * replacing it.
     */
    private final GradientDrawable tipBg = new GradientDrawable();

    public ChatVoiceRecordView(Context context) {
        this(context, null);
    }

    public ChatVoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(10 * density);
        setBackground(bg);
        int pad = (int) (16 * density);
        setPadding(pad, pad, pad, pad);
        timeTv = new TextView(context);
        timeTv.setTextColor(0xFFFFFFFF);
        // Text sizes given this way are in sp, so they follow the user's font scale.
        timeTv.setTextSize(30);
        addView(timeTv);
        tipTv = new TextView(context);
        tipTv.setTextColor(0xFFFFFFFF);
        tipTv.setTextSize(13);
        int tipPad = (int) (4 * density);
        tipTv.setPadding(tipPad, tipPad, tipPad, tipPad);
        tipBg.setCornerRadius(4 * density);
        tipTv.setBackground(tipBg);
        addView(tipTv);
        // Runs last, after both text views exist, because it writes to each of them.
        reset();
    }

    public void reset() {
        setTime(0);
        setNormal();
    }

    public void setTime(int seconds) {
        // Renders, for example, 12 as 12" followed by nothing else.
        timeTv.setText(seconds + "\"");
    }

    public void setNormal() {
        tipTv.setText("手指上滑，取消发送");
        // A fully transparent fill, so in the normal state the hint shows on the panel colour
        // alone.
        tipBg.setColor(0x00000000);
    }

    public void setCancel() {
        tipTv.setText("松开手指，取消发送");
        // An opaque fill highlights the hint while letting go would cancel.
        tipBg.setColor(0xFFFF4F6E);
    }
}

/*
 * Draws its own pill track and round thumb and handles touches itself. onTouchEvent tracks a drag
 * in dragX, and ACTION_UP settles the new state and calls the listener. onDraw reads isOpen and
 * dragX to place the thumb. setState changes isOpen quietly and only redraws.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关: a tap toggles it, a drag leaves it on the side the thumb is let go on. A change made by
 * the user calls the listener's open() or close(); setState does not.
 */
public class SlideSwitch extends View {

    private static final int COLOR_ON = 0xFFFF4F6E;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOpen;
    private SlideListener listener;
    private float downX;
    /** Thumb centre while dragging, or -1. */
    private float dragX = -1;

    public interface SlideListener {
        void open();

        void close();
    }

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public void setState(boolean open) {
        isOpen = open;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 by 28 dp; resolveSize gives way when the parent sets an exact or
        // smaller size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The track's corner radius is half its height, which gives round ends.
        float r = h / 2f;
        paint.setColor(isOpen ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // While dragging, the thumb follows the finger but is held between r and w - r so it stays
        // inside the track.
        float cx = dragX >= 0 ? Math.max(r, Math.min(w - r, dragX)) : (isOpen ? w - r : r);
        paint.setColor(0xFFFFFFFF);
        // The thumb's radius is 2dp smaller than the track's, leaving a rim around it.
        canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Returning true on down is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The finger must move more than a quarter of the height before dragging starts;
                // with a height of 56px that is 14px. Smaller moves still count as a tap.
                if (Math.abs(event.getX() - downX) > getHeight() / 4f) {
                    dragX = event.getX();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // After a drag, the side of release wins: with width 100, release at 60 means
                // open. Without a drag, a tap flips the state.
                boolean open = dragX >= 0 ? dragX > getWidth() / 2f : !isOpen;
                dragX = -1;
                // The listener fires only when the state really changed, so a drag that ends on
                // the same side stays silent.
                if (open != isOpen) {
                    isOpen = open;
                    if (listener != null) {
                        if (open) {
                            listener.open();
                        } else {
                            listener.close();
                        }
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the drag and keeps the previous state without calling
                // the listener.
                dragX = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Vertical picker wheel. Touch events go to a GestureDetector: drags call doScroll directly, and
 * flings start the Scroller, whose movement computeScroll feeds into doScroll frame by frame.
 * doScroll keeps scrollOffset under one item height by turning whole item heights into changes of
 * currentItem and telling the listeners. justify then animates the leftover offset back to zero,
 * and onDraw paints each row at currentItem plus i times the item height, shifted by scrollOffset.
 */
package com.live.android.erliaorio.widget.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.live.android.erliaorio.widget.pickerview.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: draws visibleItems rows around the current item; dragging or flinging moves the
 * current item one row per item height, and on release the wheel settles on the nearest row.
 */
public class WheelView extends View {

    /**
     * Text size in pixels; callers set it before the wheel is laid out.
     */
    public int TEXT_SIZE;

    private static final int COLOR_CENTER = 0xFF333333;
    private static final int COLOR_OTHER = 0xFFAAAAAA;
    private static final int COLOR_LINE = 0xFFDDDDDD;

    private WheelAdapter adapter;
    private int currentItem = 0;
    /**
     * Rows the measured height makes room for; onDraw paints one more on each side.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    /** Drag offset of the rows in px, between -itemHeight/2 and itemHeight/2 while idle. */
    private int scrollOffset;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller position already passed to doScroll, so computeScroll can turn the absolute
     * position into a delta; it is reset to 0 whenever a new fling or settle starts at 0.
     */
    private int lastScrollY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 sp converted to pixels; the item height is twice this.
        TEXT_SIZE = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_LINE);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or settle, so the finger takes over from the
                // current offset.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so negating it makes a downward
                // drag positive, which doScroll treats as moving toward earlier items.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at y 0 with wide bounds, so only the velocity and friction
                // decide where it stops; computeScroll then reads positions relative to
                // lastScrollY.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter adapter clamps the index to its last item without telling the listeners; an
        // empty one sets it to 0.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        // Setting the index the wheel already has fires nothing, so listeners only see real
        // changes.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Any partial drag is dropped so the new item is drawn centred.
        scrollOffset = 0;
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public String getTextItem(int index) {
        return adapter == null ? null : adapter.getItem(index);
    }

    private int getItemHeight() {
        // Example: TEXT_SIZE 32 gives rows 64 px tall.
        return TEXT_SIZE * 2;
    }

    /**
     * Moves the rows by delta px, turning every whole item height into a step of the current item.
     * A non-cyclic wheel stops at its first and last items.
     */
    private void doScroll(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int itemHeight = getItemHeight();
        scrollOffset += delta;
        // Integer division truncates toward zero, so a step is taken only after a full row in
        // either direction. With 64 px rows, offset 0 and delta 70 give steps 1: currentItem goes
        // down by one and the offset is left at 6. Delta -70 gives steps -1, which moves to the
        // next item and leaves -6.
        int steps = scrollOffset / itemHeight;
        int pos = currentItem - steps;
        if (cyclic) {
            // Wraps in both directions: with 12 items, index -1 becomes 11 and index 12 becomes 0.
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            pos = 0;
            // At the first item no step is allowed, and the offset is capped at half a row past
            // it. With 64 px rows and currentItem 0, a 70 px drag leaves an offset of 32, which
            // justify later pulls back.
            steps = currentItem;
            scrollOffset = Math.min(scrollOffset, itemHeight / 2 + steps * itemHeight);
        } else if (pos >= count) {
            pos = count - 1;
            // Mirror case at the last item: after the step, the offset is kept at or above minus
            // half a row.
            steps = currentItem - pos;
            scrollOffset = Math.max(scrollOffset, -itemHeight / 2 + steps * itemHeight);
        }
        scrollOffset -= steps * itemHeight;
        // Listeners run once per doScroll with the net change, even when several rows were passed.
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        // After a plain drag or a tap the detector does not consume the up event, so justify
        // settles the wheel here; after a fling it returns true, and computeScroll settles the
        // wheel once the fling ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * Settles on the nearest row.
     */
    private void justify() {
        if (Math.abs(scrollOffset) > getItemHeight() / 2) {
            // Past half a row, the remainder is first scrolled to a full row so that doScroll
            // takes one more step. With 64 px rows, an offset of 40 scrolls 24 to reach 64, which
            // becomes one step and an offset of 0.
            doScroll(scrollOffset > 0 ? getItemHeight() - scrollOffset : -getItemHeight() - scrollOffset);
        }
        lastScrollY = 0;
        // Animates the remaining offset to zero over 200 ms; the deltas reach doScroll through
        // computeScroll.
        scroller.startScroll(0, 0, 0, -scrollOffset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The Scroller reports absolute positions, so doScroll gets the change since the last
            // frame.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                // A fling can end between rows; settling then starts another short scroll, which
                // ends with an offset of 0.
                if (scrollOffset != 0) {
                    justify();
                }
            } else {
                // Keeps frames coming while the Scroller runs.
                postInvalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(TEXT_SIZE);
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        // Leaves room for at least four digits' width plus padding and one text size of margin;
        // for example, maxLength 2 still measures four characters.
        int width = (int) (textPaint.measureText("0") * Math.max(maxLength, 4)) + getPaddingLeft() + getPaddingRight() + TEXT_SIZE;
        // Example: 64 px rows and 5 visible items give 320 px plus padding.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines bound the centre row, one item height apart.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        textPaint.setTextSize(TEXT_SIZE);
        // Offset from the row centre to the text baseline, so the text sits vertically centred.
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2f;
        // One extra row on each side: with 5 visible items i runs from -3 to 3, so rows sliding in
        // during a drag are already drawn.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // The centre row gets the highlight colour only while it is within half a row of the
            // centre.
            textPaint.setColor(i == 0 && Math.abs(scrollOffset) < itemHeight / 2 ? COLOR_CENTER : COLOR_OTHER);
            canvas.drawText(text, centerX, centerY + i * itemHeight + scrollOffset + baseline, textPaint);
        }
    }
}

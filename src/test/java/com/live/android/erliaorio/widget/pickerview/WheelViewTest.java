/*
 * Builds a WheelView of heights from 140cm to 250cm, one item per centimetre, laid out at 300×200
 * px with five visible rows. The tests drive it through setCurrentItem and synthetic touch drags,
 * then read the label at the current item.
 */
package com.live.android.erliaorio.widget.pickerview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.live.android.erliaorio.widget.pickerview.adapter.ArrayWheelAdapter;
import com.live.android.erliaorio.widget.pickerview.adapter.ListWheelAdapter;
import com.live.android.erliaorio.widget.pickerview.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel's values: the label at the current item, out-of-range indexes, and dragging by rows.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView heightWheel(boolean cyclic) {
        List<String> heights = new ArrayList<>();
        // Gives 111 items: index 0 is 140cm and index 110 is 250cm.
        for (int i = 140; i < 251; i++) {
            heights.add(i + "cm");
        }
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new ListWheelAdapter<>(heights, heights.size()));
        wheel.setCyclic(cyclic);
        wheel.setVisibleItems(5);
        // A fixed text size keeps the row height independent of the screen; the drags below count
        // 40 px per row.
        wheel.TEXT_SIZE = 20;
        // An exact measure and layout give the wheel a real size for touch input without attaching
        // it to a window.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 300, 200);
        return wheel;
    }

    /** Drags the wheel by dy px in small slow steps, so no fling starts. */
    private void drag(WheelView wheel, int dy) {
        long t = SystemClock.uptimeMillis();
        float y = 100;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            t += 100;
            // Each move goes dy/20 further. With dy of -120 the steps are 6 px each, ending at y
            // -20; the 500 ms gap before UP keeps the release from looking like a throw.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, y + dy * i / (float) steps, 0));
        }
        t += 500;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, y + dy, 0));
    }

    @Test
    public void currentItemGivesItsLabelAndIgnoresIndexesOutsideTheList() {
        WheelView wheel = heightWheel(false);
        // Index 35 is 140 + 35 = 175cm.
        wheel.setCurrentItem(35);
        assertEquals("175cm", wheel.getTextItem(wheel.getCurrentItem()));
        // 111 is one past the end and -1 is before the start; both are ignored, so the item stays
        // at 35.
        wheel.setCurrentItem(111);
        wheel.setCurrentItem(-1);
        assertEquals(35, wheel.getCurrentItem());
    }

    @Test
    public void draggingUpThreeRowsMovesThreeItemsOn() {
        WheelView wheel = heightWheel(false);
        wheel.setCurrentItem(30);
        // Dragging up three rows of 40 px moves the wheel from index 30 (170cm) to index 33
        // (173cm).
        drag(wheel, -3 * 40);
        assertEquals("173cm", wheel.getTextItem(wheel.getCurrentItem()));
    }

    @Test
    public void onlyACyclicWheelWrapsPastItsFirstItem() {
        WheelView plain = heightWheel(false);
        // Dragging down one row from index 0: the plain wheel stays at 0, while the cyclic one
        // wraps to index 110, which is 250cm.
        drag(plain, 40);
        assertEquals(0, plain.getCurrentItem());

        WheelView cyclic = heightWheel(true);
        drag(cyclic, 40);
        assertEquals("250cm", cyclic.getTextItem(cyclic.getCurrentItem()));
    }

    @Test
    public void arrayAdapterGivesItsItemsAsText() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        // Integer items are shown as their text, so index 2 reads 90; reading labels needs no
        // measure or layout.
        wheel.setAdapter(new ArrayWheelAdapter<>(new Integer[]{80, 85, 90}, 5));
        wheel.setCurrentItem(2);
        assertEquals("90", wheel.getTextItem(wheel.getCurrentItem()));
    }
}

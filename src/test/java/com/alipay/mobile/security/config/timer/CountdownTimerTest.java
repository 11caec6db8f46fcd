/*
 * Checks that CountdownTimer reports the remaining milliseconds to its listener down to zero and
 * then marks itself finished, and that stop clears the finished flag.
 */
package com.alipay.mobile.security.config.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CountdownTimerTest {

    @Test
    public void ticksDownToZeroAndStopResets() throws Exception {
        final List<Integer> ticks = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // Starting from 250 with a step of 100, the ticks are 250, 150 and 50, then 0: the last
        // step is cut short instead of going negative.
        CountdownTimer timer = new CountdownTimer(250, 0, 100);
        timer.setListener(new CountdownTimer.TickListener() {
            @Override
            public void onTick(int millisUntilFinished) {
                ticks.add(millisUntilFinished);
                if (millisUntilFinished == 0) {
                    done.countDown();
                }
            }
        });

        timer.start();
        // Waiting on the latch holds back the assertions until the zero tick counts it down.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList(250, 150, 50, 0), ticks);
        assertTrue(timer.isFinished());

        timer.stop();
        assertFalse(timer.isFinished());
    }
}

/*
 * Paces a loop to a fixed frame interval by sleeping until each frame's scheduled time, measured
 * from a base timestamp; reset() makes the next call start a new schedule.
 */
package com.live.android.erliaorio.camera2;

public class FrameRateLimiter {
    private static final String TAG = "if";
    private static int frameIndex;
    private int frameCount;
    private long frameIntervalNanos = 33333333;
    private long baseTimeNanos;
    private static long startNanos;
    private static long lastTickNanos;
    public void waitForNextFrame() {
        try {
            // The base is taken again on the first frame and after 600000 frames; at 33333333 ns
            // per frame, frame 3 is due 100 ms after the base.
            if (frameCount == 0 || frameCount > 600000) {
                baseTimeNanos = System.nanoTime();
                frameCount = 0;
            }
            long frameTimeNanos = frameCount++ * frameIntervalNanos;
            long sleepTimeNanos = frameTimeNanos - (System.nanoTime() - baseTimeNanos);
            if (sleepTimeNanos > 0) Thread.sleep(sleepTimeNanos / 1000000L,
                    (int) (sleepTimeNanos % 1000000L));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    public void reset() {
        baseTimeNanos = 0;
        frameCount = 0;
    }
}

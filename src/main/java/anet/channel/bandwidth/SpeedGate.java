/*
 * Tracks one listener's slow or fast state and an active window measured from startTime; speeds
 * below 40 count as slow, and exactly 40 counts as fast.
 */
package anet.channel.bandwidth;

public class SpeedGate {

    public SpeedGate() {
    }

    /** The max duration in which the speed gate is effective */
    public int getDurationSeconds() {
        return 0;
    }


    boolean slow = false;
    private final double threshold = 40.0;
    protected long startTime;
    private boolean enabled = true;

    protected final boolean isActive() {
        if (!enabled) return false;
        // Once the window is exceeded, enabled latches false, so later calls return false without
        // reading the clock again.
        if ((System.currentTimeMillis() - startTime) > getDurationSeconds() * 1000) {
            enabled = false;
            return false;
        }

        return true;
    }

    public boolean isSlowSpeed(double kbps) {
        return kbps < threshold;
    }
}

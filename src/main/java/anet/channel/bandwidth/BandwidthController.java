package anet.channel.bandwidth;

import anet.channel.status.StatusNotifier;

/**
 * Feeds received-data samples into the estimator and hands the estimate to BandwidthMonitor.
 * A network status change discards the estimate (see ResetCallback).
 */
public class BandwidthController {
    /** start of the current sampling window, 0 until the next sample after a reset */
    static volatile long resetTime = 0L;

    final BandwidthEstimator estimator = new BandwidthEstimator();
    private long totalBytes;
    private long totalMillis;
    private volatile boolean started = false;

    private static final BandwidthController INSTANCE = new BandwidthController();

    public static BandwidthController getInstance() {
        return INSTANCE;
    }

    private BandwidthController() {
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        StatusNotifier.addStatusChangeListener(new ResetCallback(this));
        refresh();
    }

    /**
     * Starts a new sampling window: the byte and time totals begin again from zero.
     */
    synchronized void refresh() {
        totalBytes = 0;
        totalMillis = 0;
        resetTime = System.currentTimeMillis();
    }

    /**
     * One download of bytes that took millis; the estimate is in bytes per millisecond (about
     * kilobytes per second). Nothing is recorded before start().
     */
    public synchronized double onDataReceived(long bytes, long millis) {
        if (!started || bytes <= 0 || millis <= 0) {
            return -1;
        }
        if (resetTime == 0L) {
            refresh();
        }
        totalBytes += bytes;
        totalMillis += millis;
        double speed = estimator.update(totalBytes, totalMillis);
        BandwidthMonitor.getInstance().updateSpeed(speed);
        return speed;
    }
}

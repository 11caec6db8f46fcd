package anet.channel.bandwidth;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BandwidthMonitor {
    private Map<BandwidthListener, SpeedGate> listeners = new ConcurrentHashMap<>();
    private SpeedGate speedGate;

    /**
     * Double-checked locking; INSTANCE must stay volatile for this to be sound.
     */
    public static BandwidthMonitor getInstance() {
        if (INSTANCE == null) {
            synchronized (BandwidthMonitor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BandwidthMonitor();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The gate's window starts now; while it is active the listener gets no events.
     */
    public void addListener(BandwidthListener listener, SpeedGate gate) {
        gate.startTime = System.currentTimeMillis();
        listeners.put(listener, gate);
    }

    /**
     * Listeners are checked only once their gate has expired; while a gate is active, that
     * listener gets no events.
     */
    public void updateSpeed(double speed) {
        // inform all listeners whose gate is no longer active
        for (Map.Entry<BandwidthListener, SpeedGate> gate : listeners.entrySet()) {
            BandwidthListener l = gate.getKey();
            SpeedGate g = gate.getValue();
            if (l == null || g == null) continue;
            if (!g.isActive()) {
                boolean isSlow = g.isSlowSpeed(speed);
                // event is delivered only when the state changes
                if (g.slow != isSlow) {
                    // Every listener starts out as not slow, so the first report is Slow only if
                    // the speed is below the threshold.
                    g.slow = isSlow;
                    l.onStateChanged(isSlow? BandwidthState.Slow : BandwidthState.Fast);
                }
            }
        }
    }

    private BandwidthMonitor() {
        speedGate = new SpeedGate();
    }
    private static volatile BandwidthMonitor INSTANCE = null;
}

package anet.channel.bandwidth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The Kalman bandwidth estimator and the controller that feeds it.
 */
public class BandwidthEstimatorTest {

    @Test
    public void estimatorSmoothsSamples() {
        BandwidthEstimator estimator = new BandwidthEstimator();
        // below 8 and before any real sample: returned as is
        assertEquals(4.0, estimator.update(4, 1), 1e-9);
        // first real sample seeds, the second replaces the estimate
        assertEquals(100.0, estimator.update(100, 1), 1e-9);
        assertEquals(120.0, estimator.update(120, 1), 1e-9);
        // a small sample afterwards keeps the last result
        assertEquals(120.0, estimator.update(5, 1), 1e-9);
        // from the third sample on the filter moves toward the new value
        double next = estimator.update(130, 1);
        assertTrue(next > 120 && next < 160);
        estimator.reset();
        assertEquals(3.0, estimator.update(3, 1), 1e-9);
    }

    @Test
    public void controllerEstimatesFromReceivedData() {
        BandwidthController controller = BandwidthController.getInstance();
        controller.start();
        controller.estimator.reset();
        controller.refresh();
        // 200 KB in 10 ms and then 400 KB more in 10 ms: 20 and 30 bytes per ms over the window
        assertEquals(20000.0, controller.onDataReceived(200000, 10), 1e-9);
        assertEquals(30000.0, controller.onDataReceived(400000, 10), 1e-9);
    }

    @Test
    public void listenerHearsWhenTheSpeedTurnsSlowAndFastAgain() throws InterruptedException {
        BandwidthController controller = BandwidthController.getInstance();
        controller.start();
        controller.estimator.reset();
        controller.refresh();
        java.util.List<BandwidthState> heard = new java.util.ArrayList<>();
        BandwidthMonitor.getInstance().addListener(heard::add, new SpeedGate());
        // the plain gate's window (0 s) closes once a millisecond has passed
        Thread.sleep(5);
        // 1000 bytes in 100 ms: 10 a ms, below 40
        controller.onDataReceived(1000, 100);
        controller.onDataReceived(1000, 100);
        // then 200 KB in 10 ms
        controller.onDataReceived(200000, 10);
        assertEquals(java.util.Arrays.asList(BandwidthState.Slow, BandwidthState.Fast), heard);
    }
}

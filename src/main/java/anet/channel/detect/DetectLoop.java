/*
 * Runs forever on a background thread, draining the detection tasks queued in NetworkDetector
 * while the network is available. It sleeps on the shared lock's conditions until woken for
 * network (wakeUp) or for new work (taskAdded). It then takes tasks in ascending key order and
 * hands each one to startTask.
 */
package anet.channel.detect;

import anet.channel.FeatureFlags;
import anet.channel.NetworkStatus;
import anet.channel.connect.ConnectionSpec;
import anet.channel.util.ALog;

import java.util.Map;

final class DetectLoop implements Runnable {
    @Override
    public void run() {
        ALog.i("awcn.NetworkDetector", "network detect thread start", null);
        while (true) {
            try {
                NetworkDetector.lock.lock();
                if (!NetworkStatus.isNetworkAvailable()) {
                    // Exceptions from either await, including interrupts, are swallowed, and the
                    // loop carries on.
                    NetworkDetector.wakeUp.await();
                }
                if (NetworkDetector.tasks.isEmpty()) {
                    NetworkDetector.taskAdded.await();
                }
            } catch (Exception e) {
            } finally {
                NetworkDetector.lock.unlock();
            }
            while (NetworkStatus.isNetworkAvailable()) {
                Map.Entry<Long, ConnectionSpec.Settings> first;
                synchronized (NetworkDetector.tasks) {
                    // When the keep-alive flag is off, all pending tasks are discarded and the
                    // drain ends.
                    if (!FeatureFlags.getKeepAlive()) {
                        NetworkDetector.tasks.clear();
                        first = null;
                    } else {
                        first = NetworkDetector.tasks.pollFirstEntry();
                    }
                }
                if (first == null) {
                    break;
                }
                try {
                    NetworkDetector.startTask(first.getValue());
                } catch (Exception e2) {
                    ALog.e("awcn.NetworkDetector", "start hr task failed", null, e2);
                }
            }
        }
    }
}

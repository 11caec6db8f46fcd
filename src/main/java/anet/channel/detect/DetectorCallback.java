/*
 * Wakes the detection loop when the app moves to the background by signalling wakeUp while holding
 * the shared lock; moving to the foreground does nothing.
 */
package anet.channel.detect;

import anet.channel.util.ALog;
import anet.channel.util.AppStatus;

final class DetectorCallback implements AppStatus.Listener {
    @Override
    public void onBackground() {
        ALog.d("awcn.NetworkDetector", "background", null);
        NetworkDetector.lock.lock();
        try {
            NetworkDetector.wakeUp.signal();
        } finally {
            NetworkDetector.lock.unlock();
        }
    }

    @Override
    public void onForeground() {
        // No-op
    }
}

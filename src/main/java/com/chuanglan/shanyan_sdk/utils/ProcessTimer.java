/*
 * Enforces one timeout for the current phone-number request on a single scheduler thread.
 * startTimeout replaces any pending timer. When the timer fires while SdkFlags.running is still
 * true, the request is ended as a 1023 timeout through PhoneNumberTask.reportFailure.
 */
package com.chuanglan.shanyan_sdk.utils;

import com.chuanglan.shanyan_sdk.SdkFlags;
import com.chuanglan.shanyan_sdk.login.PhoneNumberTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 取号超时：到时流程仍在进行（SdkFlags.running）则以 1023 超时结束本次请求
 */
public class ProcessTimer {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();
    /**
     * At most one timer is pending at a time; access is guarded by the class lock.
     */
    private static ScheduledFuture<?> pending;

    public static synchronized void reset() {
        if (pending != null) {
            // cancel(false) leaves a timeout that is already running to finish; it only stops one
            // still waiting.
            pending.cancel(false);
            pending = null;
        }
    }

    public static synchronized void startTimeout(final String deviceKey, long timeoutMillis, final int requestCode,
                                                 final long startUptime, final long requestCodeTime, final long operatorTime) {
        // Cancels the previous timer first, so back-to-back requests replace the timer instead of
        // stacking timeouts.
        reset();
        pending = TIMER.schedule(new Runnable() {
            @Override
            public void run() {
                // Clears the handle under the same lock reset uses, so a later reset does not act
                // on a future that has already run.
                synchronized (ProcessTimer.class) {
                    pending = null;
                }
                // If the flow has already finished, firing does nothing.
                if (SdkFlags.running.get()) {
                    PhoneNumberTask.getInstance().reportFailure(1023, deviceKey,
                            ErrorUtils.buildError(1023, "超时", "取号超时"), requestCode, "1023", "timeout",
                            android.os.SystemClock.uptimeMillis() - startUptime, requestCodeTime, operatorTime, false);
                }
            }
        }, timeoutMillis, TimeUnit.MILLISECONDS);
    }
}

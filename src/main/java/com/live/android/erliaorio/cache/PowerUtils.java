package com.live.android.erliaorio.cache;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class PowerUtils {
    /**
     * isInteractive exists from API 20; older releases only offer isScreenOn.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT < 20) {
            return pm.isScreenOn();
        }
        return pm.isInteractive();
    }


    /**
     * Wakes the screen dimmed and holds the lock for 3000 ms, after which it releases itself.
     */
    public static void wakeUpTimed(Context context) {
        if (!isScreenOn(context)) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "erliao:message");
            mWakeLock.acquire(3000L);
        }
    }

    /**
     * Acquired with a 3000 ms timeout, so the lock releases itself although the reference is dropped.
     */
    public static void wakeUp(Context context) {
        if (!isScreenOn(context)) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "erliao:message");
            mWakeLock.acquire(3000L);
        }
    }


    private static PowerManager.WakeLock proximityWakeLock;

    /**
     * Only acts while the screen is on; reflection and wake-lock errors are swallowed so the
     * caller never sees them. One proximity lock is kept and held until releaseWakeLock.
     */
    public static void acquireWakeLock(Context context, String tag) {
        if (isScreenOn(context)) {
            try {
                // falls back to level 32 when the field cannot be read
                int proximity_screen_off_wake_lock = 32;
                try {
                    proximity_screen_off_wake_lock = PowerManager.class.getClass().getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
                } catch (Throwable th) {
                }
                if (proximityWakeLock == null) {
                    PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                    proximityWakeLock = pm.newWakeLock(proximity_screen_off_wake_lock, tag);
                }
                if (!proximityWakeLock.isHeld()) {
                    proximityWakeLock.acquire();
                }
            } catch (Exception e) {
            }
        }
    }

    public static void releaseWakeLock() {
        if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
            proximityWakeLock.release();
        }
    }
}

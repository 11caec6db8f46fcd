/*
 * Stand-in for TLog of Alibaba's separate TLog library (com.taobao.tao.log), which no registry
 * serves. Written from the calls in com.taobao.logutil.TLogBridge; it logs to android.util.Log at
 * the level TLogInitializer's controller allows.
 */
package com.taobao.tao.log;

import android.util.Log;

/**
 * Writes straight to Logcat, while TLog itself also keeps its logs in files on the device.
 */
public class TLog {

    private static boolean allowed(String tag, LogLevel level) {
        LogLevel min = TLogInitializer.getTLogControler().getLogLevel(tag);
        return min != null && level.ordinal() >= min.ordinal() && min != LogLevel.L;
    }

    public static void logd(String tag, String msg) {
        if (allowed(tag, LogLevel.D)) {
            Log.d(tag, msg);
        }
    }

    public static void logi(String tag, String msg) {
        if (allowed(tag, LogLevel.I)) {
            Log.i(tag, msg);
        }
    }

    public static void logw(String tag, String msg) {
        if (allowed(tag, LogLevel.W)) {
            Log.w(tag, msg);
        }
    }

    public static void logw(String tag, String msg, Throwable t) {
        if (allowed(tag, LogLevel.W)) {
            Log.w(tag, msg, t);
        }
    }

    public static void loge(String tag, String msg) {
        if (allowed(tag, LogLevel.E)) {
            Log.e(tag, msg);
        }
    }

    public static void loge(String tag, String msg, Throwable t) {
        if (allowed(tag, LogLevel.E)) {
            Log.e(tag, msg, t);
        }
    }
}

/*
 * Forwards to android.util.Log: debug and error are aliases of d and e, and warn logs at warning
 * level. No check on build type, so every call reaches logcat.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}

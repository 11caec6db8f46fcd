/*
 * Writes info and error messages to the Android log under the tag uniaccount, each prefixed by a
 * space, while enabled is true.
 */
package com.braviro.uniaccount.auth.util;

import android.util.Log;

public class Logger {
    private static boolean enabled = true;

    public static void logInfo(String msg) {
        if (enabled) {
            Log.i("uniaccount", " " + msg);
        }
    }

    public static void logError(String msg) {
        if (enabled) {
            Log.e("uniaccount", " " + msg);
        }
    }
}

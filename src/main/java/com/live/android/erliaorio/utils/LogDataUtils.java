/*
 * Null-safe logging helpers: null text becomes an empty string. logData then writes a verbose
 * Android log entry under the given tag, and both println methods write to standard output.
 */
package com.live.android.erliaorio.utils;

import android.util.Log;

public class LogDataUtils {
    public static void logData(String TAG, String str) {
        if (str == null) {
            str = "";
        }
        Log.v(TAG, str);
    }

    public static void printlnData(String str) {
        if (str == null) {
            str = "";
        }
        System.out.println(str);
    }

    public static void printlnDataAll(String str) {
        if (str == null) {
            str = "";
        }
        System.out.println(str);
    }
}

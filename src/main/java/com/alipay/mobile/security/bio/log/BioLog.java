/*
 * Writes framework errors at error level and exceptions, with their stack trace, at warning level,
 * both under one fixed tag.
 */
package com.alipay.mobile.security.bio.log;

import android.util.Log;

/**
 * Log of the bio framework (tag "BioLog").
 */
public class BioLog {
    private static final String TAG = "BioLog";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logException(Throwable e) {
        Log.w(TAG, e);
    }
}

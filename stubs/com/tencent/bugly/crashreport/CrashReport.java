/*
 * Caught exceptions only go to the log here. initCrashReport ignores its context and debug flag
 * and sets up nothing for uncaught crashes, which Bugly itself reports.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent Bugly's crash reporting (an analytics service that reports to its own
 * servers, which can't be had here): it keeps the settings the app gives and writes caught
 * exceptions to android.util.Log instead of uploading them.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String appId;
    private static String appChannel;
    private static String userId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception (app " + appId + ", channel " + appChannel + ", user " + userId + ")", throwable);
    }
}

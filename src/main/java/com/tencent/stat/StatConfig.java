/*
 * Reads the stats SDK's settings lazily. The app key and install channel are fetched from the
 * application's manifest meta-data the first time they are asked for. They are then cached in
 * static fields, so later calls skip the package manager. The debug flag stays false and the QQ
 * value null, because nothing here sets them.
 */
package com.tencent.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Settings of the stats SDK. The app key and install channel come from the manifest's
 * meta-data (TA_APPKEY, InstallChannel); the QQ number and the debug switch are off until set.
 */
public class StatConfig {

    private static volatile String appKey;
    private static volatile String installChannel;
    private static volatile boolean debugEnable = false;
    private static volatile String qq;

    public static String getAppKey(Context context) {
        // A null result is not cached, so a missing key is looked up again on every call. Two
        // threads may both read on first use; they store the same value.
        if (appKey == null) {
            appKey = metaData(context, "TA_APPKEY");
        }
        return appKey;
    }

    public static String getInstallChannel(Context context) {
        if (installChannel == null) {
            installChannel = metaData(context, "InstallChannel");
        }
        return installChannel;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static String getQq() {
        return qq;
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data != null && data.get(key) != null) {
                // String.valueOf also turns numeric meta-data, which Android stores as a number,
                // into text; for example, 12345 becomes "12345".
                return String.valueOf(data.get(key));
            }
        } catch (Exception e) {
            // no such package or meta-data: the value stays unset
        }
        return null;
    }
}

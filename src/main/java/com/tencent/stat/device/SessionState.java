/*
 * Fixed record of one stats user, built by StatPersistence. readMac is the only part that asks the
 * system: it queries WifiManager through the application context and gives null when Wi-Fi is
 * absent or the call fails.
 */
package com.tencent.stat.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The stats user of this install: id, type (1 new, 0 old) and the Wi-Fi MAC when the system gives
 * one.
 */
public class SessionState {

    private final String userId;
    private final int userType;
    private final String mac;

    public SessionState(String userId, int userType, String mac) {
        this.userId = userId;
        this.userType = userType;
        this.mac = mac;
    }

    public static String readMac(Context context) {
        try {
            // The Wi-Fi service is taken from the application context, because on some Android
            // versions taking it from an activity context leaks that activity.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // Newer Android versions hide the real address from apps; whatever the system returns
            // is passed on as is.
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getMac() {
        return mac;
    }
}

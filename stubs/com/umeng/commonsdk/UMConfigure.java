// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure. The registry serves com.umeng.umsdk:common
// 9.5.6, but its classes fail bytecode verification under Robolectric (VerifyError in
// UMConfigure.setDomain), so this plain analytics stand-in is used: init records the settings; no
// data leaves the device.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static Context appContext;
    private static int deviceType;
    private static String pushSecret;
    private static boolean logEnabled;

    public static void init(Context context, int type, String secret) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        deviceType = type;
        pushSecret = secret;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}

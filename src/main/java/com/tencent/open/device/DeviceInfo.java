/*
 * Builds device and network descriptors from Android system services. getDeviceInfo joins the IMEI
 * from getImei with build and display fields into one query-style string and caches it in a static
 * field. getNetworkType reports the active connection type without caching. Every method is static
 * and needs a Context.
 */
package com.tencent.open.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 设备信息
 *
 */
public class DeviceInfo {

    /**
     * Returned as is by getImei when non-empty; while null or empty, each getImei call queries the
     * telephony service again.
     */
    static String imei = null;

    private static String deviceInfo = null;

    /**
     * 获取IMEI
     */
    public static String getImei(Context context) {

        if (imei != null && imei.length() > 0) {
            return imei;
        }

        if (context == null)
            return "";
        // Any exception from the telephony lookup, such as a missing permission, yields an empty
        // string.
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfo(Context context) {
        try {
            // Built only once; if an exception occurs the field stays null, so the caller gets
            // null and the next call retries.
            if (deviceInfo == null) {
                WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
                DisplayMetrics metric = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metric);

                deviceInfo = "imei=" + getImei(context) + "&model=" + Build.MODEL + "&os=" + Build.VERSION.RELEASE
                        + "&apilevel=" + Build.VERSION.SDK_INT + "&display=" + metric.widthPixels + "*" + metric.heightPixels
                        + "&manu=" + Build.MANUFACTURER + "&";
            }

            return deviceInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取联网方式
     */
    public static String getNetworkType(Context context) {
        // Default returned when there is no connectivity manager or no active network.
        String netType = "MOBILE";

        // 获取连接管理器
        ConnectivityManager coonectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (coonectivityManager == null) {
            return netType;
        }
        // 获取网络连接信息
        NetworkInfo networkInfo = coonectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            netType = networkInfo.getTypeName();
        }
        return netType;
    }

}

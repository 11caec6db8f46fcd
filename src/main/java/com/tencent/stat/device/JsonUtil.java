/*
 * Collects device facts for stats events. Each getter asks one system service or resource and
 * turns any failure into null or a fixed default, so a missing service or permission never stops
 * an event from being built. The put helpers skip null and empty strings, so a fact that could not
 * be read leaves no key at all.
 */
package com.tencent.stat.device;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device facts for the stats events and the JSON helpers that write them.
 */
public class JsonUtil {

    /**
     * Writes the value only when it is not null or empty, so absent facts leave no key.
     */
    public static void jsonPut(JSONObject json, String key, String value) throws JSONException {
        if (value != null && value.length() > 0) {
            json.put(key, value);
        }
    }

    /**
     * Delegates unchanged to jsonPut, so the same null and empty rule applies.
     */
    public static void safePut(JSONObject json, String key, String value) throws JSONException {
        jsonPut(json, key, value);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static String getScreenDensity(Context context) {
        // densityDpi as decimal text, for example "480" on an xxhdpi screen.
        return Integer.toString(getDisplayMetrics(context).densityDpi);
    }

    public static String getAppVersion(Context context) {
        try {
            // A missing package and a manifest with no versionName both give null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** The mobile network operator (MCC+MNC), or null without a SIM. */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getNetworkOperator may return an empty string rather than null; jsonPut then skips
            // it.
            return tm == null ? null : tm.getNetworkOperator();
        } catch (Exception e) {
            return null;
        }
    }

    /** 1 when an su binary is found on the usual paths (rooted device), else 0. */
    public static int getJailbreak(Context context) {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            // Only whether the file exists is checked; it is neither read nor run.
            if (new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }

    /** The mobile network type (TelephonyManager.NETWORK_TYPE_*), or null when not readable. */
    public static Integer getTagId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Boxed so that null can stand for no telephony service or a failure, apart from any
            // real network type.
            return tm == null ? null : tm.getNetworkType();
        } catch (Exception e) {
            return null;
        }
    }

    /** The kind of the active connection ("WIFI", "MOBILE", …), or null when offline. */
    public static String getChannel(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null with no active connection, which gives null here.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null ? null : info.getTypeName();
        } catch (Exception e) {
            return null;
        }
    }

    /** The page an event was made on: the activity's class name, or "" for other contexts. */
    public static String getCurrentPageName(Context context) {
        // Only an Activity gives a page name; application or service contexts give "", which
        // jsonPut would drop.
        if (context instanceof Activity) {
            return context.getClass().getName();
        }
        return "";
    }
}

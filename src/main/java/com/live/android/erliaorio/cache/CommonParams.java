/*
 * Builds the JSON string of common request parameters. App and device fields are collected once
 * into a shared cached object. The stored uid and loginKey are written into that object again on
 * every call, so a change of login shows up without a rebuild. clearCache drops the object, so the
 * next getParamsString collects the device fields again.
 */
package com.live.android.erliaorio.cache;

import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParams {
    private static JSONObject cachedParams;

    /**
     * Synchronized so concurrent callers share one built object; with no stored user info the
     * string carries uid 0 and an empty loginKey.
     */
    public static synchronized String getParamsString() {
        if (cachedParams == null) {
            cachedParams = buildBaseParams();
        }
        try {
            cachedParams.put("uid", UserInfoSharedPreference.getUserInfoLong(ErliaoApplication.getInstance(), "uid", 0L));
            cachedParams.put("loginKey", UserInfoSharedPreference.getUserInfoString(ErliaoApplication.getInstance(), "loginKey", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cachedParams.toString();
    }

    public static void clearCache() {
        cachedParams = null;
    }

    /**
     * Any exception while collecting a field is swallowed, so the returned object holds only the
     * keys put before the failure.
     */
    public static JSONObject buildBaseParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("osType", 0);
            json.put("channel", ErliaoApplication.getInstance().getChannel());
            json.put("version", CommTool.getVersionCode(ErliaoApplication.getInstance()));
            // This replaces the channel value put above, because put on an existing key overwrites
            // it.
            json.put("channel", CommTool.getChannel(ErliaoApplication.getInstance()));
            json.put("imei", CommTool.getDeviceId(ErliaoApplication.getInstance()));
            json.put("mac", "");
            json.put("androidId", CommTool.getAndroidId(ErliaoApplication.getInstance()));
            json.put("oaid", CommTool.getOaid(ErliaoApplication.getInstance()));
            json.put("mobileVersion", AppConfigSharedPreferences.getAppInfoString(ErliaoApplication.getInstance(), "mobileVersion", ""));
            json.put("deviceModel", AppConfigSharedPreferences.getAppInfoString(ErliaoApplication.getInstance(), "device_model", ""));
        } catch (Exception ignored) {
        }
        return json;
    }
}

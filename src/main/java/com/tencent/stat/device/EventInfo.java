/*
 * Builds the "ev" JSON section of a statistics event. Device properties are gathered once into a
 * static DeviceInfo that every EventInfo shares, while each instance reads its own tag id and
 * channel when constructed. toJson nests the device fields, "cn" and an optional "tn" under "ev",
 * and adds the static extra as "eva" when it is non-empty.
 */
package com.tencent.stat.device;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.stat.StatConfig;

public class EventInfo {
  private static JSONObject  extra      = null;
  static DeviceInfo          deviceInfo = null;

  /**
   * Snapshot of device, locale and app properties taken once by its constructor; fillJson writes
   * them under short keys.
   */
  static class DeviceInfo {

    int          sdkVersion;
    String       language;
    String       timeZone;
    DisplayMetrics metrics;
    String       channel;
    String       version          = "1.0.0";
    String       operator;
    String       appVersion;
    String       manufacturer;
    int          jailbreak        = 0;
    String       model;
    String				screenDensity;

    /**
     * 用于获取设备信息
     */
    private DeviceInfo(Context context) {
      sdkVersion = android.os.Build.VERSION.SDK_INT;
      model = android.os.Build.MODEL;
      manufacturer = android.os.Build.MANUFACTURER;
      language = Locale.getDefault().getLanguage();
      metrics = JsonUtil.getDisplayMetrics(context);
      appVersion = JsonUtil.getAppVersion(context);
      channel = StatConfig.getInstallChannel(context);
      operator = JsonUtil.getOperator(context);
      timeZone = TimeZone.getDefault().getID();
      jailbreak = JsonUtil.getJailbreak(context);
      screenDensity = JsonUtil.getScreenDensity(context);
    }

    void fillJson(JSONObject json) throws JSONException {
      // Screen resolution is written as width*height, so 1080 by 1920 pixels gives "1080*1920";
      // metrics must be non-null here.
      json.put("sr", metrics.widthPixels + "*" + metrics.heightPixels);
      JsonUtil.jsonPut(json, "av", appVersion);
      JsonUtil.jsonPut(json, "ch", channel);
      JsonUtil.jsonPut(json, "mf", manufacturer);
      JsonUtil.jsonPut(json, "sv", version);
      JsonUtil.jsonPut(json, "ov", Integer.toString(sdkVersion));
      json.put("os", 1);
      JsonUtil.jsonPut(json, "op", operator);
      JsonUtil.jsonPut(json, "lg", language);
      JsonUtil.jsonPut(json, "md", model);
      JsonUtil.jsonPut(json, "tz", timeZone);

      // A jailbreak value of 0, the default, leaves the jb key out entirely.
      if (jailbreak != 0) {
        json.put("jb", jailbreak);
      }
      JsonUtil.jsonPut(json, "sd", screenDensity);
    }

  }

  Integer tagId   = null;	
  String  channel = null;

  /**
   * Lazily builds the shared DeviceInfo from the application context on the first call; later
   * calls return that same instance whatever context they pass.
   */
  static DeviceInfo getDeviceInfo(Context context) {
    if (null == deviceInfo) {
      deviceInfo = new DeviceInfo(context.getApplicationContext());
    }
    return deviceInfo;
  }

  public EventInfo(Context context) {
    // Called for its side effect of filling the static cache, so that toJson can write device
    // fields.
    getDeviceInfo(context);
    tagId = JsonUtil.getTagId(context.getApplicationContext());
    channel = JsonUtil.getChannel(context);
  }

  public void toJson(JSONObject json) throws JSONException {
    JSONObject ev = new JSONObject();
    if (deviceInfo!=null) deviceInfo.fillJson(ev);

    JsonUtil.jsonPut(ev, "cn", channel);

    if (tagId != null) {
      ev.put("tn", tagId);
    }
    json.put("ev", ev);
    // eva is written only when extra is non-null and has at least one key.
    if (extra != null && extra.length() > 0) {
      json.put("eva", extra);
    }
  }
}

/*
 * Wraps one private preferences file, app_config, with typed get and set calls keyed by
 * caller-chosen strings. It also has JSON helpers for the launch ad and the guide image list.
 * Every call reaches the file through prefs, and every write uses apply. apply returns at once and
 * writes to disk later, while readers in the same process already see the new value.
 */
package com.live.android.erliaorio.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.live.android.erliaorio.bean.BannerInfo;
import com.live.android.erliaorio.utils.GsonTools;

import java.util.List;

/**
 * 应用级配置（与登录用户无关）：设备信息、服务器地址、分享状态、通话提示开关等。
 */
public class AppConfigSharedPreferences {
    private static final String FILE_NAME = "app_config";

    /**
     * Calling getSharedPreferences on each access costs little, because the platform keeps one
     * instance per file name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keys are not checked here. A key written with one type and read through another typed getter
     * throws ClassCastException.
     */
    public static String getAppInfoString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setAppInfoString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getAppInfoInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setAppInfoInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getAppInfoLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setAppInfoLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getAppInfoBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setAppInfoBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 启动页广告（JSON 存在 "adv_info"），没有时为 null。
     */
    public static BannerInfo getAdvInfo(Context context) {
        String json = prefs(context).getString("adv_info", null);
        // An absent key returns null without parsing. A stored value must be JSON for BannerInfo.
        return json == null ? null : GsonTools.fromJson(json, BannerInfo.class);
    }

    /**
     * 认证引导图（聊天提示 anchorNotices 的图片地址）。
     */
    public static List<String> getGuideUrl(Context context) {
        String json = prefs(context).getString("guide_url", null);
        // The TypeToken keeps the List<String> element type, which a plain class literal would
        // lose to erasure.
        return json == null ? null : GsonTools.<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    public static void setGuideUrl(Context context, List<String> urls) {
        // The list is stored as JSON, the form getGuideUrl parses back.
        prefs(context).edit().putString("guide_url", GsonTools.toJson(urls)).apply();
    }
}

/*
 * Persists the signed-in user in the private user_info file in two forms: the whole UserDetailInfo
 * as JSON and a set of single typed keys. Login and register write the login key plus both forms,
 * while a profile refresh writes both forms and keeps the key. getUserInfo rebuilds a user by
 * laying the single keys over the JSON copy, and clearUserInfo wipes everything, key included.
 */
package com.live.android.erliaorio.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.live.android.erliaorio.bean.ImConnectInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.utils.GsonTools;

/**
 * 当前登录用户的信息。Single keys are listed in UserInfoConfig; the last user detail reply is kept
 * whole as JSON under "user_detail".
 */
public class UserInfoSharedPreference {
    private static final String FILE_NAME = "user_info";
    private static final String USER_DETAIL = "user_detail";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getUserInfoString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getUserInfoInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getUserInfoLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void saveUserInfoString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveUserInfoInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveUserDetailString(Context context, String json) {
        // Writes only the JSON copy. The single keys keep their earlier values and still win in
        // getUserInfo.
        prefs(context).edit().putString(USER_DETAIL, json).apply();
    }

    /**
     * 登录/注册成功：保存登录凭证和用户资料。
     */
    public static void saveUserInfoLoginRegister(Context context, UserDetailInfo info) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // The key goes into the same editor as the profile, so one apply stores them together.
        editor.putString(UserInfoConfig.LOGIN_KEY, info.getLoginKey());
        putUser(editor, info);
        editor.apply();
    }

    /**
     * 刷新自己的资料（登录凭证不变）。
     */
    public static void saveUserInfoMe(Context context, UserDetailInfo info) {
        SharedPreferences.Editor editor = prefs(context).edit();
        putUser(editor, info);
        editor.apply();
    }

    private static void putUser(SharedPreferences.Editor editor, UserDetailInfo info) {
        // The JSON copy keeps every field, imSetting included, which getImConnectInfo later reads
        // back.
        editor.putString(USER_DETAIL, GsonTools.toJson(info));
        editor.putString(UserInfoConfig.SHOW_NEW, info.getShowNew());
        UserBaseInfo user = info.getUser();
        // With no base user, only the JSON copy and showNew are written. Earlier single keys such
        // as uid and head stay as they were.
        if (user == null)
            return;
        editor.putLong(UserInfoConfig.USER_ID, user.getUid());
        editor.putString(UserInfoConfig.NAME, user.getName());
        editor.putString(UserInfoConfig.HEAD, user.getHead());
        editor.putString(UserInfoConfig.HEAD_HD, user.getHeadHD());
        editor.putInt(UserInfoConfig.GENDER, user.getGender());
        editor.putInt(UserInfoConfig.JEWEL, user.getJewel());
        editor.putString(UserInfoConfig.PHONE, user.getNumber());
        editor.putString(UserInfoConfig.CITY, user.getCity());
        editor.putInt(UserInfoConfig.USER_TYPE, user.getUserType());
        editor.putInt(UserInfoConfig.AUTHENTICATE, user.getAuthenticate());
        editor.putInt(UserInfoConfig.DO_NOT_DISTURB, user.getDoNotDisturb());
    }

    public static UserDetailInfo getUserDetailInfo(Context context) {
        String json = prefs(context).getString(USER_DETAIL, null);
        return json == null ? null : GsonTools.fromJson(json, UserDetailInfo.class);
    }

    /**
     * The stored user, with the values that are saved one by one (head, jewel…) laid over it.
     */
    public static UserBaseInfo getUserInfo(Context context) {
        UserDetailInfo detail = getUserDetailInfo(context);
        // With no stored detail, or no user in it, a blank UserBaseInfo is the base and the single
        // keys alone fill it.
        UserBaseInfo user = detail == null || detail.getUser() == null ? new UserBaseInfo() : detail.getUser();
        SharedPreferences sp = prefs(context);
        // Each stored key wins, and the JSON value is used only when the key is absent. Name, user
        // type and the other saved keys are not overlaid and come from the JSON.
        user.setUid(sp.getLong(UserInfoConfig.USER_ID, user.getUid()));
        user.setGender(sp.getInt(UserInfoConfig.GENDER, user.getGender()));
        user.setHead(sp.getString(UserInfoConfig.HEAD, user.getHead()));
        user.setHeadHD(sp.getString(UserInfoConfig.HEAD_HD, user.getHeadHD()));
        user.setJewel(sp.getInt(UserInfoConfig.JEWEL, user.getJewel()));
        user.setNumber(sp.getString(UserInfoConfig.PHONE, user.getNumber()));
        user.setCity(sp.getString(UserInfoConfig.CITY, user.getCity()));
        return user;
    }

    public static ImConnectInfo getImConnectInfo(Context context) {
        UserDetailInfo detail = getUserDetailInfo(context);
        // Null when no detail is stored. Otherwise it is the imSetting serialized with that
        // detail, which may itself be null.
        return detail == null ? null : detail.getImSetting();
    }

    public static void clearUserInfo(Context context) {
        // Removes every key in this file, login key and JSON copy included. Other preference files
        // are untouched.
        prefs(context).edit().clear().apply();
    }
}

/*
 * Process-wide singleton over a per-user SharedPreferences file whose name is the stored uid
 * followed by "tencent_share". For example, uid 123 gives "123tencent_share" and a missing uid
 * gives "0tencent_share". Each put commits immediately.
 */
package com.live.android.erliaorio.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.live.android.erliaorio.db.UserInfoSharedPreference;

public class SharePrefs {
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private static SharePrefs instance;

    private SharePrefs(Context context) {
        init(context);
    }

    public void init(Context context) {
        // Binds only while either field is null, so the file chosen on the first success stays in
        // use even if the stored uid changes later. If the lookup throws, both fields stay null
        // and a later init call can retry.
        if (preferences == null || editor == null) {
            try {
                preferences = context.getSharedPreferences(UserInfoSharedPreference.getUserInfoLong(
                        context, "uid", 0L) + "tencent_share", Context.MODE_PRIVATE);
                editor = preferences.edit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The first caller's context decides the file; contexts passed on later calls are ignored.
     */
    public static SharePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SharePrefs(context);
        }
        return instance;
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        // commit writes synchronously, so the value is persisted when putLong returns.
        editor.commit();
    }
    public long getLong(String key, long value) {
        return preferences.getLong(key, value);
    }
    public String getString(String key, String value) {
        return preferences.getString(key, value);
    }
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}

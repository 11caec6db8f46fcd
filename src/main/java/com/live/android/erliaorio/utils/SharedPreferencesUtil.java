/*
 * Reads and writes single values in the share_data preference file. The runtime type of the value,
 * or of the default, picks the typed putter or getter. Writes go through apply, so later reads see
 * them at once while the disk write happens in the background.
 */
package com.live.android.erliaorio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.live.android.erliaorio.app.ErliaoApplication;

/**
 * Loose app values (FIRST_INSTALL, CURRENT_TIME, comeBackAward…); the type of the default or of
 * the value picks the preference type. A null context means the Application.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        if (context == null)
            context = ErliaoApplication.getInstance();
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as Double, is stored as its toString text, and reading it back
            // needs a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // A null default ends up here and reads as a string. A default of an unlisted type, such
        // as Double, throws ClassCastException on this cast. SharedPreferences itself also throws
        // ClassCastException when the stored value's type differs from the default's.
        return sp.getString(key, (String) defValue);
    }
}

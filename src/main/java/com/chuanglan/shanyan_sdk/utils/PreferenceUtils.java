/*
 * Read-only facade over SpHelper: each getter passes its key and default through unchanged, so a
 * missing key returns the same default SpHelper would.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;

/**
 * 读取 SDK 本地存储：与 SpHelper 是同一个文件，SpHelper 写入的值在这里可读到
 */
public class PreferenceUtils {
    public static String getString(Context context, String key, String defValue) {
        return SpHelper.getString(context, key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return SpHelper.getInt(context, key, defValue);
    }
}

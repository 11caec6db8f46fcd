/*
 * Reads the app's display label through the package manager, returning an empty string instead of
 * null.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;

public class AppUtils {
    /** 应用名称（用于协议文案“并授权XX获取本机号码”） */
    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }
}

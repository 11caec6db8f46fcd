/*
 * Looks up a string resource through the Application instance, so callers need no Context of their
 * own.
 */
package com.live.android.erliaorio.utils;

import com.live.android.erliaorio.app.ErliaoApplication;

/**
 * 按资源 id 取应用的字符串
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return ErliaoApplication.getInstance().getString(resId);
    }
}

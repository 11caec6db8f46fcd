/*
 * Routes every message through LogUtils.e, so all of it logs at error level.
 */
package com.chuanglan.shanyan_sdk.utils;

public class LogHelper {
    public static void log(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}

/*
 * Builds the result text that callbacks and reports carry: a small JSON object of innerCode,
 * innerDesc and message. isNotEmpty just defers to StringChecker.
 */
package com.chuanglan.shanyan_sdk.utils;

import org.json.JSONObject;

public class CommonUtils {
    public static boolean isNotEmpty(String s) {
        return StringChecker.isNotEmpty(s);
    }

    /**
     * 结果内容：{"innerCode":code,"innerDesc":desc,"message":message}
     */
    public static String formatResult(int code, String desc, String message) {
        try {
            JSONObject o = new JSONObject();
            o.put("innerCode", code);
            o.put("innerDesc", desc);
            o.put("message", message);
            return o.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

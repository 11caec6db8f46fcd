/*
 * Thin wrappers. buildError returns the same JSON text as CommonUtils.formatResult, so results
 * from either can be parsed alike.
 */
package com.chuanglan.shanyan_sdk.utils;

public class ErrorUtils {
    public static boolean isEmpty(String s) {
        return StringChecker.isEmpty(s);
    }

    /** 与 CommonUtils.formatResult 同一格式的错误内容 */
    public static String buildError(int code, String desc, String message) {
        return CommonUtils.formatResult(code, desc, message);
    }
}

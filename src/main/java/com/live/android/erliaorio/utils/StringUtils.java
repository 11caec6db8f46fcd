/*
 * Small static string checks and conversions. Each one accepts null and answers false or an empty
 * string for it instead of throwing; getRanUUID takes no input.
 */
package com.live.android.erliaorio.utils;

import android.util.Base64;

import java.net.URLDecoder;
import java.util.UUID;

/**
 * 字符串判断与转换
 */
public class StringUtils {

    /**
     * null、空串或只有空白
     */
    public static boolean isBlank(String str) {
        // trim removes characters up to U+0020, so a string made only of spaces, tabs or newlines
        // counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNoEmpty(String str) {
        return !isBlank(str);
    }

    /**
     * 非空且全是数字
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0)
            return false;
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic ones.
            if (!Character.isDigit(str.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isPhoneNum(String str) {
        // matches must cover the whole string: a 1 followed by exactly ten digits, 11 characters
        // in all, with no spaces or prefix.
        return str != null && str.matches("1\\d{10}");
    }

    public static boolean isNetPicUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 32 位随机串（去掉横线的 UUID）
     */
    public static String getRanUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Base64 文本解码为 UTF-8 字符串，解不开时返回空串
     */
    public static String decodeBase64(String str) {
        if (str == null)
            return "";
        try {
            return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 去掉首尾空白，并还原 URL 编码过的地址
     */
    public static String urlFormat(String url) {
        if (url == null)
            return "";
        String result = url.trim();
        // Only strings that contain '%' are decoded. A '+' therefore stays '+' unless a '%' is
        // also present, in which case URLDecoder turns every '+' into a space. On a decode error
        // the trimmed text is kept.
        if (result.contains("%")) {
            try {
                result = URLDecoder.decode(result, "UTF-8");
            } catch (Exception e) {
            }
        }
        return result;
    }
}

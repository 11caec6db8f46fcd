/*
 * Maps the five sub codes a check can end with to the message shown for each. getMessage compares
 * its argument for equality with each constant in turn, so a code's text is reached only through
 * these exact strings.
 */
package com.alipay.mobile.security.bio.constants;

/**
 * Sub codes that go with a check's result, and the message shown for each.
 */
public class SubCodes {
    public static final String USER_BACK = "Z1001";
    public static final String FACE_FAIL_MAX_RETRY = "Z1002";
    public static final String CAMERA_OPEN_ERROR = "Z1003";
    public static final String CAMERA_INIT_ERROR = "Z1004";
    public static final String CAMERA_STREAM_ERROR = "Z1005";

    public static String getMessage(String subCode) {
        if (USER_BACK.equals(subCode)) {
            return "用户取消";
        } else if (FACE_FAIL_MAX_RETRY.equals(subCode)) {
            return "验证失败次数过多，请稍后再试";
        } else if (CAMERA_OPEN_ERROR.equals(subCode)) {
            return "无法打开摄像头";
        } else if (CAMERA_INIT_ERROR.equals(subCode)) {
            return "摄像头初始化失败";
        } else if (CAMERA_STREAM_ERROR.equals(subCode)) {
            return "摄像头画面异常";
        }
        // Any other code, and null, falls through to an empty message; calling equals on a
        // constant never throws when the argument is null.
        return "";
    }
}

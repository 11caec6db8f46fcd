/*
 * Static string keys that name the share targets; the fields are not final.
 */
package com.live.android.erliaorio.share;

public class SharePlatform {
    public static  String WECHAT = "wechat";
    public static   String WECHAT_MOMENTS = "pengyouquan";
    public static   String QZONE = "qqzone";
    public static   String QQ = "qq";
    public static   String WEIBO = "weibo";
}

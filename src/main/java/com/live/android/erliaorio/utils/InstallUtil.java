/*
 * Tells whether two fixed apps are installed by asking the PackageManager for their package info.
 * NameNotFoundException means the app is absent; any other exception reaches the caller.
 */
package com.live.android.erliaorio.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断支付宝、微信是否已安装
 */
public class InstallUtil {

    public static boolean checkIsInstallAliPay(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

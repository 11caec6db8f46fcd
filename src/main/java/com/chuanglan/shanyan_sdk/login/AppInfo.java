/*
 * Supplies the app's package name and a digest of its first signing certificate, turning any
 * lookup failure into an empty string.
 */
package com.chuanglan.shanyan_sdk.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.chuanglan.shanyan_sdk.utils.EncryptUtils;

/**
 * 应用的包名与签名，初始化时交给服务端核对
 */
public class AppInfo {
    /** 第一个签名证书的 MD5（十六进制）；取不到签名时为空串 */
    public static String getPackageSign(Context context) {
        try {
            // GET_SIGNATURES fills in the signing certificates. Only the first is used, passed to
            // EncryptUtils as its hex char form.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return EncryptUtils.digest(signatures[0].toCharsString());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}

/*
 * Launches two outside screens from any Context: this app's notification settings page, and the
 * launcher activity of the app that InstallUtil.isWeixinAvilible checks for. Both add
 * FLAG_ACTIVITY_NEW_TASK, so they also work when the context is not an Activity.
 */
package com.live.android.erliaorio.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 打开本应用的通知设置页；打开微信
 */
public class NotificationUtils {

    public static void gotoNotificationSetting(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            // Before Android O the public action and extra constants do not exist. The same action
            // string is therefore given literally, and the package name and uid go in the extras
            // that older settings screens read.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开微信首页；没装微信时提示
     */
    public static void getWechatApi(Context context) {
        // Checking first keeps startActivity from throwing ActivityNotFoundException for a missing
        // component; the user sees a toast instead.
        if (!InstallUtil.isWeixinAvilible(context)) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

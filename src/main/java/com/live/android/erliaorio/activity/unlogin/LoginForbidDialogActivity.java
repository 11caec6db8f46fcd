/*
 * Shows no layout and handles a forced logout. It cancels all notifications, logs the user out
 * through the application, and broadcasts the finish-activity action so that listening screens
 * close. It then opens LoginGuideActivity with dialog=true plus the forwarded forbidInfo, msg,
 * type and kick extras, and finishes itself.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.live.android.erliaorio.app.AppConstants;
import com.live.android.erliaorio.app.ErliaoApplication;

import java.io.Serializable;

/**
 * 被禁用用户退出登录，跳转登录页并弹出对话框告知用户禁用原因
 */
public class LoginForbidDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while cancelling notifications is swallowed, so logout and the redirect
        // still happen.
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
        }
        ErliaoApplication.getInstance().logout(true);
        System.gc();
        Intent intent = new Intent(AppConstants.finishActivityAction);
        sendBroadcast(intent);
        Intent intent2 = new Intent(this, LoginGuideActivity.class);
        intent2.putExtra("dialog", true);
        // forbidInfo is copied only when present. LoginGuideActivity shows its forbid dialog only
        // for a non-null forbidInfo extra.
        if (getIntent().getExtras().get("forbidInfo") != null) {
            intent2.putExtra("forbidInfo",
                    (Serializable) getIntent().getExtras().get("forbidInfo"));
        }
        if (getIntent().getExtras().get("msg") != null) {
            intent2.putExtra("msg", getIntent().getStringExtra("msg"));
        }
        // type defaults to 0 and kick to false. A kick of true makes LoginGuideActivity show its
        // other-device notice.
        intent2.putExtra("type", getIntent().getIntExtra("type", 0));
        intent2.putExtra("kick", getIntent().getBooleanExtra("kick", false));
        startActivity(intent2);
        finish();
    }

}

/*
 * Follows push from login to a tapped notification. After a password login, the device token the
 * app saved must reach the server's user record. A custom message handed to PushAgent must become
 * a notification whose tap leads through JudgeNotificationMessageActivity to MainActivity. Each
 * step waits with runUntil because the upload and the notification are asynchronous.
 */
package com.live.android.erliaorio.activity.unlogin;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.next;
import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.activity.message.JudgeNotificationMessageActivity;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/**
 * Push (ErliaoApplication.initPush with the Umeng stand-in): the device token reaches the server
 * after login; a custom message becomes a notification through NotifierLocal, and its tap goes
 * through JudgeNotificationMessageActivity to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAfterLoginTest extends AppServerTest {
    @Test
    public void tokenReachesTheServerAndACustomMessageIsNotified() {
        Store.User u = LoginPwdActivityTest.registered(server, "13600000001", "secret1", 1);
        Store.User peer = server.store.createUser("13600000002", "x", 2, "小花");
        LoginPwdActivityTest.typeAndLogin("13600000001", "secret1");
        next(MainActivity.class);
        String token = AppConfigSharedPreferences.getAppInfoString(app(), "device_token", "");
        // The token has to be saved in the app config before the server can be expected to hold
        // it.
        assertFalse(token.isEmpty());
        // The upload happens after login on its own schedule, so the test polls the store's user
        // until its pushToken matches.
        runUntil("push token on the server", () -> token.equals(u.pushToken));

        // A chat message pushed while the app is not connected (the test's own delivery).
        String custom = "{\"data\":{\"type\":3001,\"msgId\":\"push-1\",\"fromUid\":" + peer.uid + ",\"toUid\":" + u.uid
                + ",\"fromUsername\":\"小花\",\"gender\":2,\"content\":\"在吗\"}}";
        // deliver hands the message straight to the push agent, as if it had arrived from the push
        // service.
        PushAgent.getInstance(app()).deliver(new UMessage("um-1", "", "", custom));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test waits until at least one exists.
        runUntil("notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        // Only one message was delivered, so the first notification is the one it produced.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("小花", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("在吗", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(JudgeNotificationMessageActivity.class.getName(), tap.getComponent().getClassName());
        // The fromUm extra marks the launch as coming from a push.
        assertTrue(tap.getBooleanExtra("fromUm", false));
        // The activity is built with the tapped intent, as the system would launch it, and it goes
        // on to MainActivity.
        Robolectric.buildActivity(JudgeNotificationMessageActivity.class, tap).setup();
        next(MainActivity.class);
    }
}

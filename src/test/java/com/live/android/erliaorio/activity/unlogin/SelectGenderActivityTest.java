/*
 * Tests the gender screen as a first login opens it, with the new user's detail in the userInfo
 * extra. Male goes through WelcomeActivity to MainActivity, which carries a recommended list and
 * shows a RegisterRecommendDialog. A peer MQTT client then checks that the greeting sent from that
 * dialog reaches the recommended user. Female goes to profile editing with fromLogin set, and the
 * back key is swallowed. Each test creates a gender-0 user and logs it in on the store before
 * opening the screen.
 */
package com.live.android.erliaorio.activity.unlogin;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.me.UserInfoEditActivity;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Jobs 6 and 7: gender and invite code after a first login, then the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectGenderActivityTest extends AppServerTest {

    /** The screen as a first login opens it: the new user's detail in extra userInfo. */
    private SelectGenderActivity open(Store.User u) {
        // The detail holds the user's base JSON, the loginKey and ask set to true. Gson turns it
        // into the UserDetailInfo the screen expects.
        JsonObject detail = new JsonObject();
        detail.add("user", u.baseJson());
        detail.addProperty("loginKey", u.loginKey);
        detail.addProperty("ask", true);
        Intent intent = new Intent(app(), SelectGenderActivity.class)
                .putExtra("userInfo", new Gson().fromJson(detail, UserDetailInfo.class));
        return Robolectric.buildActivity(SelectGenderActivity.class, intent).setup().get();
    }

    @Test
    public void maleGoesToWelcomeThenMainAndGreetsTheRecommended() throws Exception {
        Store.User her = server.store.createUser("13400000009", "x", 2, "小美");
        // Her login on the store gives her the session that the peer MQTT client below connects
        // with.
        server.store.login(her);
        java.util.concurrent.BlockingQueue<String> got = new java.util.concurrent.LinkedBlockingQueue<>();
        // The peer client subscribes to her unicast receive topic and adds each payload it
        // receives to the queue.
        org.eclipse.paho.client.mqttv3.MqttAsyncClient herApp = AppFlow.peerMqtt(server, her,
                "hualove/server/unicast/" + her.uid + "/msg/recieve/2", got::add);
        // Gender 0 and an empty nickname describe a user who has not chosen a gender yet.
        Store.User u = server.store.createUser("13400000001", "x", 0, "");
        server.store.login(u);
        SelectGenderActivity select = open(u);
        // Male is preselected, so next_btn can be tapped without picking a gender first.
        assertTrue(select.findViewById(R.id.male_img).isSelected());
        ((EditText) select.findViewById(R.id.invite_et)).setText("INV001");
        AppFlow.click(select, R.id.next_btn);
        WelcomeActivity welcome = next(WelcomeActivity.class);
        // Tapping next saved gender 1 on the server's user.
        assertEquals(1, u.gender);
        assertEquals(u.uid, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));
        assertEquals("正在为你推荐在线女神", ((TextView) welcome.findViewById(R.id.welcome_tv)).getText().toString());
        com.live.android.erliaorio.activity.MainActivity main = next(com.live.android.erliaorio.activity.MainActivity.class);
        java.util.List<?> list = (java.util.List<?>) main.getIntent().getSerializableExtra("userList");
        // The recommended list holds just one user, who is the one greeted below.
        assertEquals(1, list.size());
        android.app.Dialog recommend = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(recommend instanceof com.live.android.erliaorio.widget.dialog.RegisterRecommendDialog);

        // she stays ticked, the reminder is turned off: she gets the server's first greeting text
        recommend.findViewById(R.id.remind_tv).performClick();
        // The greeting is sent from the dialog, and its toast is already shown right after the
        // click.
        recommend.findViewById(R.id.operation_btn).performClick();
        assertEquals("打招呼成功", AppFlow.toast());
        // The greeting reaches her client asynchronously over MQTT, so the test waits until the
        // queue holds it.
        AppFlow.runUntil("greeting pushed to her", () -> !got.isEmpty());
        String push = got.poll();
        // The disconnect is waited on for up to 3000 ms so that her client does not outlive the
        // test.
        herApp.disconnect().waitForCompletion(3000);
        JsonObject chat = com.google.gson.JsonParser.parseString(push).getAsJsonObject().getAsJsonObject("data");
        assertEquals(u.uid, chat.get("fromUid").getAsLong());
        // The content may hold several parts joined by <###>. Only the first part is compared, and
        // it must equal the first of the server's greeting texts.
        assertEquals(stubserver.HomeState.of(server).greetingTexts.get(0), chat.get("content").getAsString().split("<###>")[0]);
        assertTrue(stubserver.HomeState.of(server).greeted(u.uid, her.uid));
        // Turning the reminder off is stored as 0 for this user.
        assertEquals(Integer.valueOf(0), stubserver.HomeState.of(server).greetReminds.get(u.uid));
    }

    @Test
    public void femaleGoesToProfileEditing() {
        Store.User u = server.store.createUser("13400000002", "x", 0, "");
        server.store.login(u);
        SelectGenderActivity select = open(u);
        AppFlow.click(select, R.id.female_img);
        assertTrue(select.findViewById(R.id.female_img).isSelected());
        AppFlow.click(select, R.id.next_btn);
        UserInfoEditActivity edit = next(UserInfoEditActivity.class);
        assertTrue(edit.getIntent().getBooleanExtra("fromLogin", false));
        // Choosing female saved gender 2 on the server's user.
        assertEquals(2, u.gender);
    }

    @Test
    public void backIsBlocked() {
        Store.User u = server.store.createUser("13400000003", "x", 0, "");
        server.store.login(u);
        SelectGenderActivity select = open(u);
        // The back key returns false and does not finish the screen, so a first login cannot leave
        // without choosing.
        assertFalse(select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(select.isFinishing());
    }
}

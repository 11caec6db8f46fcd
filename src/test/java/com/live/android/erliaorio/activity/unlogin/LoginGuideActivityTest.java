/*
 * Covers the login guide and what surrounds it: the agreement gate, the other-ways panel, WeChat,
 * QQ and one-key login, and forced logout by broadcast or by an MQTT kick. Each test builds
 * activities under Robolectric against the stub server. It follows the app with next, which
 * returns the activity started next, and with runUntil, which polls until asynchronous work has
 * answered. The one-key tests also start a ShanyanServer, point the SDK at it and initialise the
 * SDK again before tapping.
 */
package com.live.android.erliaorio.activity.unlogin;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.next;
import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.chuanglan.shanyan_sdk.login.AppInfo;
import com.chuanglan.shanyan_sdk.view.LoginAuthActivity;
import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.AgreeActivity;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.ForbidInfo;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.broadcast.LogoutBroadcast;
import com.live.android.erliaorio.cache.login.OneKeyLoginManager;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.mqtt.managers.MqttManager;
import com.live.android.erliaorio.utils.SharedPreferencesUtil;
import com.live.android.erliaorio.widget.dialog.AgreeDialog;
import com.live.android.erliaorio.widget.dialog.CommDialog;
import com.live.android.erliaorio.widget.dialog.ForbidDialog;
import com.live.android.erliaorio.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shanyanserver.ShanyanServer;
import stubserver.LoginApi;
import stubserver.Store;

/** Jobs 1, 9, 10 and 11: the login guide, WeChat and QQ login, forced logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginGuideActivityTest extends AppServerTest {

    @After
    public void tearDown() {
        // MqttManager is a singleton shared by every test in the process. Disconnecting it after
        // each test, whether the test passed or failed, keeps a connection made by one test from
        // carrying into the next.
        MqttManager.getInstance().disconnect();
    }

    private LoginGuideActivity agreedGuide() {
        // A value of 1 under SHOW_AGREE_DIALOG makes the guide start without the AgreeDialog and
        // accept taps on its login buttons. Without it, the guide behaves as on a first open.
        SharedPreferencesUtil.saveData(app(), "SHOW_AGREE_DIALOG", 1);
        return Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
    }

    @Test
    public void firstOpenAsksForTheAgreement() {
        // No SHOW_AGREE_DIALOG flag is saved here, so this is the first-open state: the agreement
        // checkbox is unchecked and an AgreeDialog is shown.
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        assertFalse(((CheckBox) guide.findViewById(R.id.cb_agree)).isChecked());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreeDialog);
        AppFlow.click(guide, R.id.iv_another_login);
        AppFlow.click(guide, R.id.login_pwd);
        assertEquals("请勾选同意下方用户协议和隐私协议", AppFlow.toast());
        // The refused tap started nothing, so a null here shows the password screen was not
        // opened.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // The agreement link works even though the checkbox is still unticked.
        AppFlow.click(guide, R.id.login_agree_tv);
        assertEquals(AgreeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementDialogsPrivacyLinkOpensThePrivacyAgreement() {
        Robolectric.buildActivity(LoginGuideActivity.class).setup();
        // The AgreeDialog shown on first open is the latest dialog, so its privacy link can be
        // found and clicked on it directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_agree).performClick();
        AgreeActivity page = next(AgreeActivity.class);
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The privacy text is a page from the app's own assets loaded into the WebView, so no
        // server is involved.
        assertEquals("file:///android_asset/Ys_Xy.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void otherWaysPanelOpens() {
        LoginGuideActivity guide = agreedGuide();
        // The panel starts hidden. Opening it also hides the button that opened it, so that button
        // can only be used once per screen.
        assertEquals(View.GONE, guide.findViewById(R.id.ll_another_login).getVisibility());
        AppFlow.click(guide, R.id.iv_another_login);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_another_login).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.iv_another_login).getVisibility());
    }

    @Test
    public void weChatCodeLogsInThroughOauth() {
        LoginGuideActivity guide = agreedGuide();
        // WXEntryActivity is built before the tap so that the test can call onResp on it later,
        // standing in for the answer WeChat would send to it.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        AppFlow.click(guide, R.id.iv_another_login);
        AppFlow.click(guide, R.id.iv_wechat_login);
        assertTrue(ErliaoApplication.getInstance().isPushReady);
        // The served WeChat SDK hands the SendAuth request to the WeChat app.
        Intent toWeChat = shadowOf(app()).getNextStartedActivity();
        // Only the target package is checked. The test itself plays WeChat's part in the lines
        // that follow.
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // WeChat answers the SendAuth request with a code (the test's own call into WXEntryActivity).
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        wx.onResp(resp);
        // onResp finishes the callback activity once it has handed the code on.
        assertTrue(wx.isFinishing());
        // WeChat's token host can't be reached: the guide reports it.
        runUntil("token failure", () -> "获取授权信息失败".equals(AppFlow.toast()));
        // The token step's answer, as WeChat's host would give it (LoginGuide's message 120).
        Message token = Message.obtain();
        token.what = 120;
        token.obj = "{\"openid\":\"wx-open-1\",\"access_token\":\"wx-token-1\",\"unionid\":\"wx-union-1\"}";
        // Posting what 120 straight to the guide's handler gives it the token answer that the
        // unreachable host could not. No user has these WeChat ids, so the server creates one and
        // the flow ends on gender selection.
        guide.handler.sendMessage(token);
        SelectGenderActivity select = next(SelectGenderActivity.class);
        UserDetailInfo info = (UserDetailInfo) select.getIntent().getSerializableExtra("userInfo");
        // The uid is read from the userInfo extra that was passed to gender selection, which ties
        // the loginKey saved in the app to the user the server created for this WeChat login.
        Store.User u = server.store.user(info.getUser().getUid());
        assertEquals(u.loginKey, UserInfoSharedPreference.getUserInfoString(app(), "loginKey", ""));
    }

    @Test
    public void qqLoginCancelledStaysOnTheGuide() {
        LoginGuideActivity guide = agreedGuide();
        AppFlow.click(guide, R.id.iv_another_login);
        AppFlow.click(guide, R.id.iv_qq_login);
        // Idling the main looper runs anything the QQ tap posted. After that, no started activity,
        // a guide that is still open and a uid of 0 together show that no login went through.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(guide.isFinishing());
        assertEquals(0, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));
    }

    @Test
    public void kickLogsOutAndShowsTheKickDialog() {
        // A session is stored first, so the uid of 0 checked later proves that the logout cleared
        // it.
        AppFlow.storedSession(server, "13300000001", 1);
        Intent kick = new Intent("com.live.android.erliaorio.action.logout").putExtra("type", 5001).putExtra("msg", "kick");
        // The receiver is called directly, with type 5001 and a msg, instead of sending a
        // broadcast. It opens LoginForbidDialogActivity, which in turn opens the guide with the
        // kick extra set.
        new LogoutBroadcast().onReceive(app(), kick);
        next(LoginForbidDialogActivity.class);
        LoginGuideActivity guide = next(LoginGuideActivity.class);
        assertTrue(guide.getIntent().getBooleanExtra("kick", false));
        assertEquals(0, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));
        // Any shown CommDialog satisfies the check, whatever other dialogs were shown after it.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CommDialog));
    }

    @Test
    public void banFromTheServerShowsTheBanDialog() {
        Store.User u = AppFlow.storedSession(server, "13300000002", 1);
        ForbidInfo info = new ForbidInfo();
        // parseInfo fills the ForbidInfo from a JSON object with uid, content, title, unTime and
        // tip. The uid is the one from the stored session, so the ban applies to the account that
        // is logged in.
        info.parseInfo("{\"uid\":" + u.uid + ",\"content\":\"违规\",\"title\":\"封禁\",\"unTime\":\"2099\",\"tip\":\"\"}");
        Intent ban = new Intent("com.live.android.erliaorio.action.logout").putExtra("forbidInfo", info);
        new LogoutBroadcast().onReceive(app(), ban);
        next(LoginForbidDialogActivity.class);
        LoginGuideActivity guide = next(LoginGuideActivity.class);
        assertTrue(guide.getIntent().getSerializableExtra("forbidInfo") instanceof ForbidInfo);
        assertEquals(0, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));
        // The ForbidDialog appears asynchronously, so unlike the kick's CommDialog it has to be
        // waited for.
        runUntil("ban dialog", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ForbidDialog));
    }

    /** The SIM in the phone (operator MCC/MNC, own number), and the one-key SDK's server joined to the app's server. */
    private void simAndOneKeyServer(ShanyanServer shanyan, String operator, String number) throws Exception {
        // The SDK reads its host from the shanyan_share_data preferences. commit writes
        // synchronously, so the value is already there when init runs below.
        app().getSharedPreferences("shanyan_share_data", Context.MODE_PRIVATE).edit()
                .putString("host", shanyan.baseUrl()).commit();
        // The permission, the operator code and the line number together make the shadowed
        // TelephonyManager report a SIM that holds this number.
        shadowOf(app()).grantPermissions("android.permission.READ_PHONE_NUMBERS");
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setLine1Number(number);
        // The one-key server only answers an app registered with the package name and signature
        // that the SDK reports for this app, so both values are read from AppInfo rather than
        // written out.
        shanyan.registerApp("YOUR_SHANYAN_APP_ID", AppInfo.getPackageName(app()), AppInfo.getPackageSign(app()));
        // This joins the app's stub server to the Shanyan server, so that a one-key token obtained
        // through the SDK can be turned into this number's account.
        LoginApi.useOneKeyLogin(server, shanyan, "YOUR_SHANYAN_APP_ID");
        // The Application's init ran before the SDK server was set: init again, as a new start would.
        OneKeyLoginManager.getInstance().init(app());
    }

    /** A fresh login guide whose one-key button is tapped once the SDK's asynchronous init has answered. */
    private void tapOneKeyLogin() {
        LoginGuideActivity guide = agreedGuide();
        // Until the asynchronous init has answered, the button reports 初始化失败.
        runUntil("one-key init", () -> {
            // The toasts are reset before each tap so that a toast from an earlier tap is not
            // mistaken for a new one. A tap that raises no toast means init has answered and the
            // login has started, which ends the loop.
            ShadowToast.reset();
            AppFlow.click(guide, R.id.tv_one_key_login);
            return AppFlow.toast() == null;
        });
    }

    @Test
    public void oneKeyLoginLogsInTheSimNumber() throws Exception {
        ShanyanServer shanyan = ShanyanServer.start();
        try {
            Store.User u = server.store.createUser("13812345678", "x", 2, "小红");
            simAndOneKeyServer(shanyan, "46001", u.number);
            tapOneKeyLogin();
            // With operator 46001 the SDK opens its own authorisation page, LoginAuthActivity,
            // which the test has to click through.
            LoginAuthActivity page = next(LoginAuthActivity.class);
            ViewGroup root = (ViewGroup) page.findViewById(android.R.id.content);
            // The checkbox and the button on the SDK page have no ids known to the test, so find
            // walks the content view for the first view of each type. The checkbox must be ticked
            // before the button is clicked, or the click does not log in.
            find(root, CheckBox.class).setChecked(true);
            find(root, Button.class).performClick();

            next(MainActivity.class);
            assertEquals(u.uid, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));
            assertEquals(u.loginKey, UserInfoSharedPreference.getUserInfoString(app(), "loginKey", ""));
            // The page stays open (isFinish false) and refuses further auth pages until it is destroyed.
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page);
        } finally {
            // The server is stopped in finally, so a failed assertion never leaves it running for
            // the tests that follow.
            shanyan.stop();
        }
    }

    @Test
    public void oneKeyLoginWithAChinaMobileSimLogsInAndStaysUsable() throws Exception {
        ShanyanServer shanyan = ShanyanServer.start();
        try {
            Store.User u = server.store.createUser("13912345678", "x", 2, "小红");
            simAndOneKeyServer(shanyan, "46000", u.number);
            // China Mobile's own page gives the token: no page of the SDK's opens.
            for (int login = 1; login <= 2; login++) {
                tapOneKeyLogin();
                next(MainActivity.class);
                assertEquals(u.uid, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));
                assertEquals(u.loginKey, UserInfoSharedPreference.getUserInfoString(app(), "loginKey", ""));
            }
        } finally {
            shanyan.stop();
        }
    }

    @Test
    public void kickOverMqttLogsOutWithTheKickDialog() {
        Store.User u = AppFlow.storedSession(server, "13300000003", 2);
        // MainActivity's message list fetches mqttConfigUrl and connects with the server's client id.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building MainActivity starts the MQTT connection, and runUntil polls the singleton until
        // it reports that it is connected.
        runUntil("MQTT connected", () -> MqttManager.getInstance().isConnected());
        assertEquals(u.mqttClientId, app().getSharedPreferences("client_preferences", 0).getString("mqtt_clientid", ""));
        // A notice round-trip proves that the subscriptions are in place. Without it, a kick sent
        // too early would reach no subscriber and would be lost.
        noticeAcknowledged(u);
        // A kick of another device of this user: one thread handles the messages in order, so once
        // the notice after it is acknowledged, the kick has been handled, and this device stays in.
        server.mqtt.kick(u.uid, "another-device");
        noticeAcknowledged(u);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After idling, no started activity and an unchanged uid together show that the kick of
        // another device left this one logged in.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(u.uid, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));

        // The kick names the client id this device connected with, which was checked against
        // client_preferences above, so this time the device logs out.
        server.mqtt.kick(u.uid, u.mqttClientId);
        next(LoginForbidDialogActivity.class);
        LoginGuideActivity guide = next(LoginGuideActivity.class);
        assertTrue(guide.getIntent().getBooleanExtra("kick", false));
        assertEquals(0, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));
        // The logout also disconnects MQTT, so isConnected is false afterwards.
        assertFalse(MqttManager.getInstance().isConnected());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CommDialog));
    }

    /** Sends server notices until one is acknowledged (the subscriptions follow the connect). */
    private void noticeAcknowledged(Store.User u) {
        // Single-element arrays let the lambda keep the current message id and the poll count from
        // one poll to the next.
        final String[] msgId = new String[1];
        final int[] tries = {0};
        runUntil("notice acknowledged", () -> {
            // A new notice is sent on polls 0, 10, 20 and so on, while the other polls only check
            // the latest one. If an early notice went out before the subscription existed, a later
            // one still gets acknowledged.
            if (tries[0]++ % 10 == 0) {
                msgId[0] = server.mqtt.sendSys(u.uid, 3002, "系统通知", null);
            }
            // The store's message record turns acked once the app has acknowledged that notice.
            return server.store.message(msgId[0]).acked;
        });
    }

    /**
     * Searches depth-first in child order and returns the first view that is an instance of type,
     * or null if there is none. A ViewGroup that matches is returned before any of its children
     * are looked at.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Runs one-key login under Robolectric against a local SDK server that setUp starts for each test
 * and tearDown stops. setUp points the stored host at that server, grants the phone permissions
 * and gives the shadowed TelephonyManager an operator and NUMBER. The first test goes through the
 * app's manager: it registers the app, retries login until init has answered, opens the auth
 * screen the SDK starts, ticks its checkbox, taps its button and exchanges the token once for
 * NUMBER. The other tests call this package's OneKeyLoginManager and SdkManager directly and read
 * result codes through await.
 */
package com.chuanglan.shanyan_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import com.chuanglan.shanyan_sdk.core.SdkManager;
import com.chuanglan.shanyan_sdk.login.AppInfo;
import com.chuanglan.shanyan_sdk.view.LoginAuthActivity;
import com.live.android.erliaorio.cache.login.LoginCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import shanyanserver.ShanyanServer;

/**
 * One-key login through the app's OneKeyLoginManager → the SDK facade → the SDK's auth page → a
 * token the SDK server exchanges for the SIM's number; and init refused by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OneKeyLoginTest {
    private static final String APP_ID = "YOUR_SHANYAN_APP_ID";
    private static final String NUMBER = "13812345678";
    private ShanyanServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ShanyanServer.start();
        // The server's base URL goes into the host entry of the shanyan_share_data preferences
        // before any init runs; commit writes it synchronously, so it is in place when the test
        // starts.
        app.getSharedPreferences("shanyan_share_data", Context.MODE_PRIVATE).edit()
                .putString("host", server.baseUrl()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PHONE_NUMBERS");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Operator and line number are fixed on the shadow, so the token exchange at the end can
        // be expected to yield NUMBER.
        shadowOf(tm).setSimOperator("46001");
        shadowOf(tm).setLine1Number(NUMBER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void oneKeyLoginGivesATokenForTheSimNumber() throws Exception {
        // Binds APP_ID to the package name and signature that AppInfo computes for this
        // application; an unregistered id is refused, as the second test shows with code 1023.
        server.registerApp(APP_ID, AppInfo.getPackageName(app), AppInfo.getPackageSign(app));
        // Copy-on-write, since callbacks may append from another thread while the test thread
        // clears, reads and prints the list.
        List<String> events = new CopyOnWriteArrayList<>();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onError(String error) {
                events.add("error:" + error);
            }

            @Override
            public void onVerified(boolean verified) {
                events.add("verified:" + verified);
            }

            @Override
            public void onToken(int code, String token) {
                events.add("token:" + token);
            }
        };
        // Fully qualified: the app's manager, not the OneKeyLoginManager of this package that the
        // other tests name unqualified.
        com.live.android.erliaorio.cache.login.OneKeyLoginManager manager =
                com.live.android.erliaorio.cache.login.OneKeyLoginManager.getInstance();
        manager.init(app);
        // init answers asynchronously; until then login refuses at once
        long until = System.currentTimeMillis() + 10000;
        // Each pass clears the list and calls login: a callback fired during the call means init
        // has not answered yet, so it sleeps and retries; an empty list means login was accepted.
        // After 10 s the assert below fails and prints whatever arrived.
        do {
            events.clear();
            manager.login(callback);
            if (events.isEmpty()) {
                break;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < until);
        assertTrue(events.toString(), events.isEmpty());

        Intent[] started = new Intent[1];
        // started[0] is tested first so that await's final re-check of the condition does not take
        // a second intent from the shadow's queue.
        await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginAuthActivity.class.getName(), started[0].getComponent().getClassName());
        ActivityController<LoginAuthActivity> pageController = Robolectric.buildActivity(LoginAuthActivity.class, started[0]).setup();
        LoginAuthActivity page = pageController.get();
        // Waits for verified:true before touching the page; the token event is then read at index
        // 1, which assumes no other event came first.
        await(() -> events.contains("verified:true"));

        ViewGroup root = (ViewGroup) page.findViewById(android.R.id.content);
        find(root, CheckBox.class).setChecked(true);
        find(root, Button.class).performClick();
        await(() -> events.size() > 1);
        String tokenEvent = events.get(1);
        assertTrue(events.toString(), tokenEvent.startsWith("token:A3-"));
        String token = tokenEvent.substring("token:".length());

        assertEquals(NUMBER, server.mobileQuery(APP_ID, token));
        assertNull("a token is exchanged once", server.mobileQuery(APP_ID, token));
        // The page stays open (isFinish false) and refuses further auth pages until it is destroyed.
        pageController.pause().stop().destroy();
    }

    @Test
    public void initRefusedForAnUnknownApp() throws Exception {
        // One-element arrays let the lambda write results that the test thread reads; await relies
        // on the callback never reporting code 0.
        int[] code = {0};
        String[] result = new String[1];
        OneKeyLoginManager.getInstance().init(app, "unknown-app", (c, r) -> {
            result[0] = r;
            code[0] = c;
        });
        await(() -> code[0] != 0);
        assertEquals(1023, code[0]);
        assertEquals("appId不存在", new JSONObject(result[0]).getString("innerDesc"));
    }

    @Test
    public void prefetchAfterInitAnswersTheResultListener() throws Exception {
        server.registerApp(APP_ID, AppInfo.getPackageName(app), AppInfo.getPackageSign(app));
        int[] init = {0};
        OneKeyLoginManager.getInstance().init(app, APP_ID, (c, r) -> init[0] = c);
        await(() -> init[0] != 0);
        assertEquals(1022, init[0]);
        int[] code = {0};
        // The listener is set before getPhoneInfo so its code is caught; the call gets the current
        // uptime and wall-clock times, and the test expects the same 1022 that init reported.
        SdkManager.getInstance().setResultListener((c, r) -> code[0] = c);
        SdkManager.getInstance().getPhoneInfo(2, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
        await(() -> code[0] != 0);
        assertEquals(1022, code[0]);
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper on each pass so callbacks posted to
     * it run. The assert evaluates the condition once more, so a condition with side effects must
     * tolerate that extra call.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Depth-first: returns the view itself when it matches, else the first match among its
     * children, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

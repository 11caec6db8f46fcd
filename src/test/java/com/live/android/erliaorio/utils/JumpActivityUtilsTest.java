/*
 * Feeds JumpActivityUtils links made by link() and checks what each target does: 99 starts
 * nothing, 2 opens the profile, 1 opens a web page and 16 creates an order on the stub server. A
 * link is the uri_title prefix followed by the Base64 of a JSON object. The server comes from
 * AppServerTest. setUp saves a logged-in session and builds a plain Activity to launch from; its
 * shadow records every intent it starts.
 */
package com.live.android.erliaorio.utils;

import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.AgreeActivity;
import com.live.android.erliaorio.activity.GeneralWebViewActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.bean.UserBaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import stubserver.Store;
import stubserver.WalletState;

/** Deep links (hualove://Base64(JSON)) and the web screens they open. */
@RunWith(RobolectricTestRunner.class)
public class JumpActivityUtilsTest extends AppServerTest {
    private Store.User me;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Saves a session for this phone number, so requests made by the jumps run as me.
        me = AppFlow.storedSession(server, "13800000004", 1);
        // A bare activity is enough as the caller; getNextStartedActivity reads intents from its
        // shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String link(String json) {
        // NO_WRAP keeps the encoded JSON free of line breaks, so the link stays one line.
        return JumpActivityUtils.uri_title
                + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void unknownTargetOpensNothing() {
        new JumpActivityUtils(host).jumpToOtherActivity(link("{\"target\":99,\"url\":\"http://127.0.0.1/\"}"));
        // A target the utility does not handle starts no activity, so the next recorded intent is
        // null.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void profileTargetPassesTheUserTheProfileReads() {
        new JumpActivityUtils(host).jumpToOtherActivity(link("{\"target\":2,\"uid\":" + me.uid + "}"));
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), i.getComponent().getClassName());
        // The profile reads its user from the userBaseInfo extra, so that user's uid must be the
        // one in the link.
        assertEquals(me.uid, ((UserBaseInfo) i.getSerializableExtra("userBaseInfo")).getUid());
    }

    @Test
    public void webTargetOpensThePageWithItsTitle() {
        String url = server.baseUrl() + "files/share/invite.html";
        new JumpActivityUtils(host).jumpToOtherActivity(link("{\"target\":1,\"title\":\"活动\",\"url\":\"" + url + "\"}"));
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), i.getComponent().getClassName());
        // Building the activity from the recorded intent checks that the page really loads the
        // link's url.
        GeneralWebViewActivity web = Robolectric.buildActivity(GeneralWebViewActivity.class, i).setup().get();
        // The WebView sits two FrameLayouts deep under fl_container.
        FrameLayout container = (FrameLayout) ((FrameLayout) web.findViewById(R.id.fl_container)).getChildAt(0);
        WebView view = (WebView) container.getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("活动", i.getStringExtra("name"));
    }

    @Test
    public void payTargetMakesAnUnpaidOrder() {
        new JumpActivityUtils(host).jumpToOtherActivity(link("{\"target\":16,\"chargeType\":1,\"code\":102}"));
        WalletState w = WalletState.of(server);
        // The order request is asynchronous, so runUntil waits until the stub wallet holds one
        // order for me.
        runUntil("order", () -> w.ordersOf(me.uid).size() == 1);
        // The order stays unpaid and the jewel balance stays 0, so the jump only created the
        // order.
        assertFalse(w.ordersOf(me.uid).get(0).paid);
        assertEquals(0, me.jewel);
    }

    @Test
    public void agreementOpensTheLocalPage() {
        // Type 1 opens the privacy page, loaded from the app's assets and not from the server.
        AgreeActivity.start(host, 1);
        AgreeActivity a = Robolectric.buildActivity(AgreeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("隐私协议", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("file:///android_asset/Ys_Xy.html", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

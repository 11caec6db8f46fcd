/*
 * Tests CallMainActivity against the test server: a caller placing, cancelling or being refused a
 * video call, a callee refusing one, and the in-call recharge dialog's ordering. setUp stores me
 * (gender 1) as this device's session and creates peer (gender 2) only on the server. Each test
 * sets me's jewels or gender before opening the screen, since the screen checks them when it
 * starts. open records every controller for tearDown, and asking builds the outgoing intent that
 * CallFlowTest also uses.
 */
package com.live.android.erliaorio.activity.call;

import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.bean.CallPageInfo;
import com.live.android.erliaorio.bean.CallSignalMessageInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.widget.dialog.AuthGuideDialog;
import com.live.android.erliaorio.widget.dialog.CommLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.ChatCallState;
import stubserver.Store;
import stubserver.WalletState;

/** Placing and refusing video calls against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CallMainActivityTest extends AppServerTest {
    private Store.User me;
    private Store.User peer;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Builds and fully sets up the screen for the given intent, and keeps the controller for
     * tearDown.
     */
    private CallMainActivity open(Intent i) {
        ActivityController<CallMainActivity> c = Robolectric.buildActivity(CallMainActivity.class, i);
        screens.add(c);
        return c.setup().get();
    }

    @Before
    public void setUp() throws Exception {
        // the device plays the ring tone: one second of sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        me = AppFlow.storedSession(server, "13700000001", 1);
        peer = server.store.createUser("13700000002", "pwd", 2, "小美");
    }

    @After
    public void tearDown() {
        // Screens the app already finished may throw while being destroyed; that is ignored so the
        // remaining controllers are still closed.
        for (ActivityController<?> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private CallMainActivity call() {
        return open(asking(peer));
    }

    /** The video screen as a profile's call button opens it: asking the given (female) user. */
    static Intent asking(Store.User peer) {
        UserBaseInfo info = new UserBaseInfo();
        info.setUid(peer.uid);
        info.setName(peer.name);
        info.setGender(2);
        Intent i = new Intent(AppFlow.app(), CallMainActivity.class);
        // fromAsk=true puts the screen in caller mode, which places the call itself.
        i.putExtra("fromAsk", true);
        i.putExtra("userBaseInfo", info);
        return i;
    }

    @Test
    public void askingRingsThePeerAndCancelEndsIt() {
        me.jewel = 1000;
        CallMainActivity a = call();
        ChatCallState st = ChatCallState.of(server);
        runUntil("call asked", () -> !st.calls.isEmpty());
        // the caller cancels once its screen holds the call id from its request's reply
        runUntil("screen has the call", () -> a.channelId == st.calls.get(0).callId);
        // While the call is still being asked, reject_tv cancels it, so the row turns CANCELLED
        // rather than REJECTED.
        a.findViewById(R.id.reject_tv).performClick();
        runUntil("call cancelled", () -> st.calls.get(0).status == ChatCallState.CANCELLED);
        runUntil("screen closed", a::isFinishing);
    }

    @Test
    public void tooFewJewelsOffersRechargeAndAsksNothing() {
        // With zero jewels the screen shows a recharge dialog and never asks the server for a
        // call.
        me.jewel = 0;
        call();
        runUntil("recharge dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ChatCallState.of(server).calls.isEmpty());
    }

    @Test
    public void unverifiedWomanGetsTheAuthGuide() {
        // me's gender is changed on the server after the session was stored, so the screen learns
        // of it from the server.
        me.gender = 2;
        me.jewel = 1000;
        // the guide pictures, as an opened chat stores them (anchorNotices)
        AppConfigSharedPreferences.setGuideUrl(AppFlow.app(), Collections.singletonList(server.baseUrl() + "files/guide.png"));
        call();
        runUntil("auth guide", () -> ShadowDialog.getLatestDialog() instanceof AuthGuideDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ChatCallState.of(server).calls.isEmpty());
    }

    @Test
    public void busyPeerClosesTheScreen() {
        me.jewel = 1000;
        Store.User other = server.store.createUser("13700000003", "pwd", 1, "老王");
        // An existing call with the peer makes the peer busy when me asks.
        ChatCallState.of(server).newCall(other.uid, peer.uid, 0, 60);
        CallMainActivity a = call();
        runUntil("busy shown", () -> "对方正在通话中，请稍后再拨".equals(AppFlow.toast()));
        runUntil("screen closed", a::isFinishing);
        // Still one call: the refused ask left no row of its own.
        assertEquals(1, ChatCallState.of(server).calls.size());
    }

    @Test
    public void incomingCallRejectedTellsTheServer() {
        me.jewel = 0;
        // The server holds the call with the peer as caller, as if it had already rung this
        // device.
        ChatCallState.CallRow row = ChatCallState.of(server).newCall(peer.uid, me.uid, 0, 0);
        UserBaseInfo caller = new UserBaseInfo();
        caller.setUid(peer.uid);
        caller.setName(peer.name);
        CallPageInfo page = new CallPageInfo();
        page.setUserSimple(caller);
        CallSignalMessageInfo signal = new CallSignalMessageInfo();
        // The signal is built by hand the way the app would receive it: type 20000 with the row's
        // callId, the caller's uid and page info.
        signal.setType(20000);
        signal.setCallId(row.callId);
        signal.setFromUid(peer.uid);
        signal.setCallPageInfo(page);
        Intent i = new Intent(AppFlow.app(), CallMainActivity.class);
        // fromAsk=false plus a signal puts the screen in callee mode, where reject_tv refuses the
        // call.
        i.putExtra("fromAsk", false);
        i.putExtra("callSignalMessageInfo", signal);
        CallMainActivity a = open(i);
        a.findViewById(R.id.reject_tv).performClick();
        runUntil("call rejected", () -> row.status == ChatCallState.REJECTED);
        runUntil("screen closed", a::isFinishing);
    }

    /** The in-call recharge dialog orders through the mini program and closes its loading. */
    @Test
    public void inCallRechargeMiniAppOrderClosesTheLoading() {
        android.app.Dialog d = inCallRechargeByWeChat();
        d.findViewById(R.id.recharge_btn).performClick();
        runUntilOrderedAndLoadingClosed();
        // The order has charge type 4 and stays unpaid, since no payment is made in the test.
        assertEquals(4, WalletState.of(server).ordersOf(me.uid).get(0).chargeType);
        assertFalse(WalletState.of(server).ordersOf(me.uid).get(0).paid);
    }

    /** A second tap on the in-call recharge button before the order reply asks for no second order. */
    @Test
    public void inCallRechargeTappedTwiceOrdersOnce() {
        android.app.Dialog d = inCallRechargeByWeChat();
        d.findViewById(R.id.recharge_btn).performClick();
        // The second click comes before the order reply; only one order may reach the server.
        d.findViewById(R.id.recharge_btn).performClick();
        runUntilOrderedAndLoadingClosed();
        assertEquals(1, WalletState.of(server).ordersOf(me.uid).size());
    }

    /** With WeChat installed, opens the in-call recharge dialog once its catalog loaded and picks WeChat pay. */
    private android.app.Dialog inCallRechargeByWeChat() {
        me.jewel = 1000;
        // Installs a package with this name in the shadow package manager before the screen opens.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        org.robolectric.Shadows.shadowOf(AppFlow.app().getPackageManager()).installPackage(wechat);
        CallMainActivity a = call();
        // The dialog is opened only after the call was asked, i.e. during the call.
        runUntil("call asked", () -> !ChatCallState.of(server).calls.isEmpty());
        a.findViewById(R.id.recharge_img).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Waits until the package catalog has loaded before choosing a payment method.
        runUntil("catalog", () -> ((android.widget.GridView) d.findViewById(R.id.grid_view)).getAdapter().getCount() > 0);
        d.findViewById(R.id.wechat_pay_img).performClick();
        return d;
    }

    private void runUntilOrderedAndLoadingClosed() {
        runUntil("mini-app order", () -> !WalletState.of(server).ordersOf(me.uid).isEmpty());
        // Passes once no CommLoadingDialog is still showing; it also passes if none was ever
        // shown, which is why the order is awaited first.
        runUntil("loading closed", () -> {
            for (android.app.Dialog x : ShadowDialog.getShownDialogs()) {
                if (x instanceof CommLoadingDialog && x.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }
}

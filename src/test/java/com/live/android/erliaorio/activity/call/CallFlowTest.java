/*
 * Plays a call between the app's user and a peer whose device the test acts out, under Robolectric
 * against the local server of AppServerTest. users() stores the app's session, creates and logs in
 * the peer, connects the app's MqttManager with config fetched through the app's own handler, and
 * gives the peer a plain paho client whose payloads collect in peerGot. The peer acts by HTTP
 * posts with its session (peerPost) and by joining the call's channel on its own RtcEngine
 * (peerJoins). The tests then wait with runUntil on ChatCallState, on peerGot and on the screens.
 * tearDown closes every screen controller and peer engine, disconnects the peer's client if
 * connected and disconnects the app's MqttManager.
 */
package com.live.android.erliaorio.activity.call;

import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.recharge.RechargeLimiterActivity;
import com.live.android.erliaorio.activity.voice.VoiceMainActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.HomeResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.mqtt.bean.MqttConfigInfo;
import com.live.android.erliaorio.mqtt.managers.ConnectListener;
import com.live.android.erliaorio.mqtt.managers.ModuleManager;
import com.live.android.erliaorio.mqtt.managers.MqttAppManager;
import com.live.android.erliaorio.mqtt.managers.MqttManager;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import stubserver.ChatCallState;
import stubserver.HomeState;
import stubserver.MeState;
import stubserver.Store;
import stubserver.WalletState;

/**
 * Two users in a call: the app's user (MQTT through the app's own client) and the peer, whose
 * device is played by the test: its requests go to the server with its session, its MQTT client
 * is a plain paho client, its RTC engine a second engine of the Agora stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest extends AppServerTest {
    /**
     * Per-test call state of the server; tests read its calls, income, stars and blocks to confirm
     * what the screens did.
     */
    private ChatCallState st;
    private Store.User me;
    private Store.User peer;
    private MqttAsyncClient peerMqtt;
    /**
     * Every payload the peer's client receives, parsed; copy-on-write because the MQTT thread
     * appends while the test thread iterates in peerGotSignal and peerGotRoom.
     */
    private final List<JsonObject> peerGot = new CopyOnWriteArrayList<>();
    /**
     * Each controller built by next or callPeer, destroyed in tearDown.
     */
    private final List<ActivityController<?>> screens = new java.util.ArrayList<>();
    private final List<RtcEngine> peerEngines = new java.util.ArrayList<>();

    /** Opens the next screen the app starts, as AppFlow.next does, and closes it after the test. */
    private <T extends android.app.Activity> T next(Class<T> screen) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to next takes the
        // following started screen; if some other screen was started first, the class-name check
        // fails.
        runUntil(screen.getSimpleName(), () -> (started[0] = shadowOf(AppFlow.app()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, started[0]);
        // Registered before setup, so tearDown still tries to destroy a screen whose setup threw.
        screens.add(c);
        return c.setup().get();
    }

    @Before
    public void setUp() throws Exception {
        st = ChatCallState.of(server);
        // Every MediaPlayer source reports a 1000 ms duration and no preparation delay, so players
        // such as the ringtone can prepare without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : screens) {
            try {
                // RuntimeException is swallowed so one screen failing to close does not stop the
                // rest of teardown.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        for (RtcEngine e : peerEngines) {
            e.leaveChannel();
        }
        if (peerMqtt != null && peerMqtt.isConnected()) {
            peerMqtt.disconnect().waitForCompletion(3000);
        }
        // Disconnects the app's singleton client so the next test connects afresh.
        MqttManager.getInstance().disconnect();
    }

    /** me (gender meGender) logged in on this device, MQTT connected and subscribed; the peer online. */
    private void users(int meGender, int peerGender) throws Exception {
        me = AppFlow.storedSession(server, "13800000001", meGender);
        // The peer is created straight in the store and logged in there, giving it the loginKey
        // that peerPost sends.
        peer = server.store.createUser("13800000002", "pwd", peerGender, "小美");
        server.store.login(peer);
        MqttConfigInfo[] config = new MqttConfigInfo[1];
        HashMap<String, Object> p = new HashMap<>();
        p.put("uid", me.uid);
        p.put("loginKey", me.loginKey);
        // Fetches the MQTT config through the app's own handler with me's uid and loginKey; the
        // error callback is empty, so a failed request shows only as the runUntil timeout below.
        new HomeResponseHandler(new ResultCallback() {
            @Override
            public void handleResult(Object r, Object d1, Object d2, Object d3, int what, int a1, int a2, int a3) {
                config[0] = (MqttConfigInfo) r;
            }

            @Override
            public void handleErrorInfo(String msg, Object data, int result, int what, int x, int y) {
            }
        }, ApiUrls.mqttConfigUrl, 2015).sendWithExtra(p, 0, null);
        runUntil("mqtt config", () -> config[0] != null);
        boolean[] ok = new boolean[1];
        // ok is set only once connect has succeeded and subscribeAll for me.uid has reported
        // success; either failure leaves it false until runUntil times out.
        MqttManager.getInstance().connect(AppFlow.app(), config[0], false, new ConnectListener() {
            @Override
            public void onConnectSuccess() {
                MqttAppManager.manager().subscribeAll(me.uid, new ModuleManager.ActionCallback() {
                    @Override
                    public void onSuccess(ModuleManager.Action action) {
                        ok[0] = true;
                    }

                    @Override
                    public void onFail(ModuleManager.Action action, Exception e) {
                    }
                });
            }

            @Override
            public void onConnectFail() {
            }
        });
        runUntil("app mqtt connected and subscribed", () -> ok[0]);
        // everything the peer subscribes to (its signals, later the call's room) is collected in peerGot
        peerMqtt = AppFlow.peerMqtt(server, peer, "hualove/server/unicast/signal/" + peer.uid + "/recieve/2",
                payload -> peerGot.add(JsonParser.parseString(payload).getAsJsonObject()));
    }

    /**
     * Advances the main looper's clock by 100 ms on each pass while sleeping 20 ms of real time,
     * so looper time runs ahead: for 2000 ms there are at most about 100 passes, up to about 10 s
     * of looper time.
     */
    private static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A request of the peer's app. */
    private JsonObject peerPost(String url, Object... kv) throws Exception {
        // The body always carries the peer's uid and loginKey; kv is read as name, value pairs and
        // each value is sent as a string, so "callId", 0 becomes "callId":"0". An odd-length kv
        // throws on the missing value.
        JsonObject body = new JsonObject();
        body.addProperty("uid", peer.uid);
        body.addProperty("loginKey", peer.loginKey);
        for (int i = 0; i < kv.length; i += 2) {
            body.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply is parsed as one JSON object; an HTTP error status makes getInputStream throw
        // an IOException, which fails the test.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private boolean peerGotSignal(int type) {
        for (JsonObject o : peerGot) {
            // A signal is any payload whose data object has the given integer type.
            if (o.has("data") && o.getAsJsonObject("data").get("type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    private boolean peerGotRoom(String body) {
        for (JsonObject o : peerGot) {
            JsonObject d = o.getAsJsonObject("data");
            // Only ROOM payloads count, and only when data.body equals the text exactly.
            if ("ROOM".equals(o.get("action").getAsString()) && d.has("body") && body.equals(d.get("body").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The peer's device joins the RTC channel of the call. */
    private void peerJoins(ChatCallState.CallRow call) throws Exception {
        // The peer's own engine, with an empty app id and a handler that ignores all events; it is
        // kept so tearDown can leave the channel.
        RtcEngine engine = RtcEngine.create(AppFlow.app(), "", new IRtcEngineEventHandler() {
        });
        peerEngines.add(engine);
        // Joins under the peer's uid with names derived from the call id; the app's screen is
        // expected to show the peer's video once this join is seen.
        engine.joinChannel("ck" + call.callId, String.valueOf(call.callId), "", (int) peer.uid);
    }

    /** The room chat rows as ChannelChatAdapter binds them. */
    @SuppressWarnings("unchecked")
    private static String chatText(CallMainActivity a) {
        return rowsText(a.findViewById(R.id.rv));
    }

    @SuppressWarnings("unchecked")
    private static String rowsText(RecyclerView rv) {
        // Creates and binds a new view holder for each position instead of reading laid-out
        // children, so every row counts even though the RecyclerView has had no layout pass; the
        // text of every TextView goes on its own line.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            for (TextView t : texts(h.itemView)) {
                sb.append(t.getText()).append('\n');
            }
        }
        return sb.toString();
    }

    private static List<TextView> texts(View v) {
        // Depth-first collection of every TextView under v, v included.
        List<TextView> list = new java.util.ArrayList<>();
        if (v instanceof TextView) {
            list.add((TextView) v);
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                list.addAll(texts(g.getChildAt(i)));
            }
        }
        return list;
    }

    /** The peer calls, the app rings through the broadcast, answers, both join and chat in the room. */
    @Test
    public void incomingVideoCallRingsAnswersAndChats() throws Exception {
        users(2, 1);
        // userType 1 is stored before the call arrives so the screen opens with that type.
        UserInfoSharedPreference.saveUserInfoInt(AppFlow.app(), "userType", 1);
        // The peer starts with 1000 jewels so the charges can be checked: it ends with 1000 -
        // VIDEO_PRICE - cost.
        peer.jewel = 1000;
        // callId 0 in the request; the server creates the call, and its row is st.calls.get(0).
        JsonObject asked = peerPost(ApiUrls.askCallUrl, "toUid", me.uid, "fromUid", peer.uid, "callId", 0);
        assertTrue(asked.toString(), asked.get("state").getAsBoolean());
        CallMainActivity a = next(CallMainActivity.class);
        // The default is true, so this passes only if the screen was opened with fromAsk set to
        // false.
        assertFalse(a.getIntent().getBooleanExtra("fromAsk", true));
        assertEquals("拒绝", ((TextView) a.findViewById(R.id.reject_tv)).getText().toString());
        assertNotNull(a.ringtonePlayer);
        ChatCallState.CallRow call = st.calls.get(0);

        AppFlow.click(a, R.id.accept_tv);
        // Accepting must move the server row to TALKING, send signal 20003 to the peer and show
        // the chat layout; only then does the peer join, after which the remote view gets one
        // child.
        runUntil("accepted", () -> call.status == ChatCallState.TALKING);
        runUntil("caller told", () -> peerGotSignal(20003));
        runUntil("chatting", () -> a.findViewById(R.id.chatting_rl).getVisibility() == View.VISIBLE);
        peerJoins(call);
        runUntil("peer video shown", () -> ((android.view.ViewGroup) a.findViewById(R.id.remote_fl)).getChildCount() == 1);

        // The peer subscribes to the call's server broadcast topic before anything is sent in the
        // room, or peerGotRoom could not see the app's line.
        peerMqtt.subscribe("hualove/server/broadcast/call/" + call.callId + "/2", 2).waitForCompletion(10000);
        // The peer's line goes out on its client send topic with body, callId and fromUid; the app
        // is expected to show it in the room chat.
        peerMqtt.publish("hualove/client/broadcast/call/" + call.callId + "/" + peer.uid + "/send",
                ("{\"body\":\"你好呀\",\"callId\":" + call.callId + ",\"fromUid\":" + peer.uid + "}").getBytes(StandardCharsets.UTF_8), 2, false);
        runUntil("peer's line shown", () -> chatText(a).contains("你好呀"));

        AppFlow.click(a, R.id.message_img);
        // The latest dialog is the input dialog that the message button opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.message_et)).setText("欢迎");
        input.findViewById(R.id.btn_send_msg).performClick();
        runUntil("my line reaches the peer", () -> peerGotRoom("欢迎"));
        runUntil("my line shown", () -> chatText(a).contains("欢迎"));

        // the caller blurs his camera: the anchor sees his head blurred
        peerPost(ApiUrls.controlBlurringUrl, "callId", call.callId, "openFlag", 1);
        runUntil("blurred peer", () -> a.findViewById(R.id.blur_big_img_fl).getVisibility() == View.VISIBLE);

        // anchor side: the caller's gift moves the income figures and is in the call's gift record
        JsonObject gift = HomeState.of(server).giftCatalog.get(0);
        int cost = gift.get("price").getAsInt();
        peerPost(ApiUrls.sendCallGiftUrl, "fromUid", peer.uid, "toUid", me.uid, "giftCode", gift.get("giftCode").getAsInt(),
                "giftNum", 1, "callId", call.callId);
        // Once the gift lands, the income figures are cost for gifts and VIDEO_PRICE for the call;
        // the peer paid both out of 1000, and me's server income is their sum.
        runUntil("gift income", () -> String.valueOf(cost).equals(((TextView) a.findViewById(R.id.gift_income_tv)).getText().toString()));
        assertEquals(String.valueOf(ChatCallState.VIDEO_PRICE), ((TextView) a.findViewById(R.id.call_income_tv)).getText().toString());
        assertEquals(1000 - ChatCallState.VIDEO_PRICE - cost, peer.jewel);
        assertEquals(ChatCallState.VIDEO_PRICE + cost, (int) st.income.get(me.uid));
        AppFlow.click(a, R.id.gift_income_tv);
        Dialog records = ShadowDialog.getLatestDialog();
        String giftName = gift.get("giftName").getAsString();
        // The record rows are bound again on each poll until the gift's name appears.
        runUntil("gift record", () -> rowsText(records.findViewById(R.id.rv)).contains(giftName));
    }

    /** Ignored while in a call: no broadcast, no second call screen. */
    @Test
    public void incomingCallIgnoredWhileInACall() throws Exception {
        users(2, 1);
        peer.jewel = 1000;
        // setInRoom is undone in finally so a failed assert cannot leave later tests in the room.
        ErliaoApplication.getInstance().setInRoom(true, 1);
        try {
            peerPost(ApiUrls.askCallUrl, "toUid", me.uid, "fromUid", peer.uid, "callId", 0);
            // Two seconds of idling gives the signal time to arrive; no screen may have been
            // started in that time.
            idleFor(2000);
            assertEquals(null, shadowOf(AppFlow.app()).getNextStartedActivity());
        } finally {
            ErliaoApplication.getInstance().setInRoom(false, 0);
        }
    }

    /** Voice: callType 1 opens VoiceMainActivity as the callee. */
    @Test
    public void incomingVoiceCallOpensTheVoiceScreen() throws Exception {
        users(2, 1);
        peer.jewel = 1000;
        peerPost(ApiUrls.askCallUrl, "toUid", me.uid, "fromUid", peer.uid, "callId", 0, "callType", 1);
        VoiceMainActivity v = next(VoiceMainActivity.class);
        assertFalse(v.getIntent().getBooleanExtra("fromAsk", true));
        assertEquals(1, v.getIntent().getIntExtra("callType", 0));
    }

    private CallMainActivity callPeer() {
        // The caller's screen is built directly from CallMainActivityTest.asking(peer) instead of
        // being started by the app, and is kept for teardown.
        ActivityController<CallMainActivity> c = Robolectric.buildActivity(CallMainActivity.class, CallMainActivityTest.asking(peer));
        screens.add(c);
        return c.setup().get();
    }

    /** The peer rejects, the caller is told and the screen closes. */
    @Test
    public void peerRejectsClosesTheCallerScreen() throws Exception {
        users(1, 2);
        me.jewel = 1000;
        CallMainActivity a = callPeer();
        // Asking shows up as a row on the server and as signal 20000 to the peer.
        runUntil("asked", () -> !st.calls.isEmpty() && peerGotSignal(20000));
        runUntil("price shown", () -> a.findViewById(R.id.fl_video_price).getVisibility() == View.VISIBLE);
        assertEquals(ChatCallState.VIDEO_PRICE + "钻石/分钟", ((TextView) a.findViewById(R.id.tv_video_price)).getText().toString());
        peerPost(ApiUrls.rejectCallUrl, "callId", st.calls.get(0).callId);
        // The rejection toast comes first, then the screen finishes.
        runUntil("rejected toast", () -> "对方拒绝了你的通话请求".equals(AppFlow.toast()));
        runUntil("closed", a::isFinishing);
    }

    /** The caller (me, a man with 1000 jewels) in a video call the peer has accepted and joined. */
    private CallMainActivity talkingVideoCall() throws Exception {
        users(1, 2);
        // minuteMillis is set to 60_000 before the call; the balance checks after connecting
        // expect exactly one VIDEO_PRICE charge.
        st.minuteMillis = 60_000;
        me.jewel = 1000;
        CallMainActivity a = callPeer();
        runUntil("asked", () -> !st.calls.isEmpty() && peerGotSignal(20000));
        ChatCallState.CallRow call = st.calls.get(0);
        // the peer answers once the caller's screen holds the call id from its request's reply
        runUntil("caller's screen has the call", () -> a.channelId == call.callId);
        // The peer accepts over HTTP; the chat layout shows, then the peer joins and its video
        // appears in remote_fl.
        peerPost(ApiUrls.acceptCallUrl, "callId", call.callId);
        runUntil("connected", () -> a.findViewById(R.id.chatting_rl).getVisibility() == View.VISIBLE);
        peerJoins(call);
        runUntil("peer video shown", () -> ((android.view.ViewGroup) a.findViewById(R.id.remote_fl)).getChildCount() == 1);
        return a;
    }

    /** The item of the screen's 更多 menu (CommListViewDialog) at position i, tapped. */
    private static void moreItem(android.app.Activity a, int i) {
        // Opens the more menu, builds item i's view from the list adapter and clicks it with i as
        // both position and id; the tests use item 0 to report and item 1 to block.
        AppFlow.click(a, R.id.more_img);
        android.widget.ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
    }

    /** Jobs 3, 4, 6: the caller talks, mutes, follows, blurs, sends a gift, hangs up and rates; the server charged it all. */
    @Test
    public void videoCallGiftHangUpAndRate() throws Exception {
        CallMainActivity a = talkingVideoCall();
        ChatCallState.CallRow call = st.calls.get(0);
        // Connecting has cost the caller one VIDEO_PRICE.
        assertEquals(1000 - ChatCallState.VIDEO_PRICE, me.jewel);

        AppFlow.click(a, R.id.voice_img);
        // The mute toast is read at once, with no wait.
        assertEquals("已静音", AppFlow.toast());
        AppFlow.click(a, R.id.follow_state_img);
        runUntil("followed", () -> HomeState.of(server).follows(me.uid, peer.uid));

        // The peer subscribes to the call's room topic before the blur toggles.
        peerMqtt.subscribe("hualove/server/broadcast/call/" + call.callId + "/2", 2).waitForCompletion(10000);
        AppFlow.click(a, R.id.blur_tv);
        // The button text flips on each tap: after the first it shows the blurred label and the
        // small blur image, after the second the unblurred label again.
        runUntil("blurred", () -> "开启摄像头".equals(((TextView) a.findViewById(R.id.blur_tv)).getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.blur_small_img).getVisibility());
        AppFlow.click(a, R.id.blur_tv);
        runUntil("blur off", () -> "关闭摄像头".equals(((TextView) a.findViewById(R.id.blur_tv)).getText().toString()));

        JsonObject gift = HomeState.of(server).giftCatalog.get(0);
        int cost = gift.get("price").getAsInt();
        AppFlow.click(a, R.id.send_gift_img);
        Dialog giftDialog = ShadowDialog.getLatestDialog();
        // Send is enabled once the gift list has loaded; the gift sent here is expected to be the
        // first catalog gift, whose price is cost.
        runUntil("gift list", () -> giftDialog.findViewById(R.id.send_tv).isEnabled());
        giftDialog.findViewById(R.id.send_tv).performClick();
        runUntil("gift in the call", () -> call.giftScore == cost);
        runUntil("gift row", () -> chatText(a).contains("送给"));
        assertEquals(1000 - ChatCallState.VIDEO_PRICE - cost, me.jewel);

        // Hanging up needs the confirm dialog's ok button; then the caller's finish screen opens
        // and the peer gets signal 20006.
        AppFlow.click(a, R.id.quit_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        CallFinishUserActivity f = next(CallFinishUserActivity.class);
        runUntil("peer told", () -> peerGotSignal(20006));
        // The server has ended the call and credited the peer VIDEO_PRICE + cost.
        assertEquals(ChatCallState.ENDED, call.status);
        assertEquals(ChatCallState.VIDEO_PRICE + cost, (int) st.income.get(peer.uid));
        AppFlow.click(f, R.id.star_img5);
        AppFlow.click(f, R.id.commit_btn);
        // Tapping the fifth star and then commit stores 5 for me.uid on the call, and the finish
        // screen closes.
        runUntil("rated", () -> Integer.valueOf(5).equals(call.stars.get(me.uid)));
        runUntil("finish screen closed", f::isFinishing);
        // The peer then asks for call records with tid me.uid; records is a JSON string, checked
        // by substring for the call's id.
        JsonObject records = peerPost(ApiUrls.callRecordsUrl, "tid", me.uid, "lastCallId", 0);
        String list = records.get("records").getAsString();
        assertTrue(list, list.contains("\"callId\":" + call.callId));
    }

    /** A man who has paid an order is offered the limited-time packages: his finish screen's 立即充值 and his Me tab's row. */
    @Test
    public void afterAPaidOrderTheFinishScreenAndTheMeTabOfferTheLimitedPackages() throws Exception {
        CallMainActivity a = talkingVideoCall();
        WalletState wallet = WalletState.of(server);
        // An order is created and paid on the server before hanging up, so the app sees a paid
        // order.
        wallet.pay(wallet.newOrder(me.uid, wallet.pack(102), 2).id);
        AppFlow.click(a, R.id.quit_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        CallFinishUserActivity f = next(CallFinishUserActivity.class);
        AppFlow.click(f, R.id.iv_recharge);
        RechargeLimiterActivity limiter = next(RechargeLimiterActivity.class);
        android.widget.GridView packs = limiter.findViewById(R.id.grid_view);
        // The grid must show one cell per discount the wallet offers.
        runUntil("limited packages", () -> packs.getAdapter() != null && packs.getAdapter().getCount() == wallet.discounts.size());

        // The stored user's name changes before MainActivity loads, so the Me tab showing it
        // proves the tab read its details from the server.
        me.name = "阿强";
        com.live.android.erliaorio.activity.MainActivity main = Robolectric.buildActivity(
                com.live.android.erliaorio.activity.MainActivity.class).setup().get();
        AppFlow.click(main, R.id.tab_me);
        View meTab = null;
        // Keeps the view of the MeFragment found among the fragments; the copy into tab makes it
        // effectively final for the lambda.
        for (android.support.v4.app.Fragment t : main.getSupportFragmentManager().getFragments()) {
            meTab = t instanceof com.live.android.erliaorio.fragment.MeFragment ? t.getView() : meTab;
        }
        View tab = meTab;
        runUntil("own detail on the Me tab", () -> "阿强".equals(((TextView) tab.findViewById(R.id.name_tv)).getText().toString()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_recharge_limiter).getVisibility());
    }

    /** The camera button turns from the front camera to the back one during the call. */
    @Test
    public void cameraButtonSwitchesToTheBackCamera() throws Exception {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Id 0 faces back and id 1 front; the call opens id 1, and the camera button reopens id 0.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        CallMainActivity a = talkingVideoCall();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        AppFlow.click(a, R.id.camera_img);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    /** 更多 → 举报 reports the call (type 1, tid = callId) with the chosen reason. */
    @Test
    public void reportFromTheCallReachesTheServer() throws Exception {
        CallMainActivity a = talkingVideoCall();
        ChatCallState.CallRow call = st.calls.get(0);
        moreItem(a, 0);
        Dialog report = ShadowDialog.getLatestDialog();
        RecyclerView types = report.findViewById(R.id.rv);
        // Measuring and laying out the list creates its view holders; without that,
        // findViewHolderForAdapterPosition returns null.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        // Picks the reason at position 1, then submits.
        types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content_ll).performClick();
        report.findViewById(R.id.operation_btn).performClick();
        runUntil("report stored", () -> MeState.of(server).reports.size() == 1);
        JsonObject row = MeState.of(server).reports.get(0);
        assertEquals(call.callId, row.get("tid").getAsLong());
        assertEquals(1, row.get("type").getAsInt());
        assertEquals("色情传播", row.get("reason").getAsString());
    }

    /** 更多 → 拉黑 → confirm blocks the peer on the server. */
    @Test
    public void blockFromTheCallReachesTheServer() throws Exception {
        CallMainActivity a = talkingVideoCall();
        moreItem(a, 1);
        // Blocking needs the confirm dialog's ok button; success shows as a toast and as a block
        // from me to the peer.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        runUntil("blocked", () -> "拉黑成功".equals(AppFlow.toast()));
        assertTrue(st.blocked(me.uid, peer.uid));
    }

    /** The anchor (me) has answered the peer's voice call. */
    private VoiceMainActivity answeredVoiceCall() throws Exception {
        users(2, 1);
        // As in the video test, the answering user is stored with userType 1 and the peer has 1000
        // jewels before it asks for a voice call.
        UserInfoSharedPreference.saveUserInfoInt(AppFlow.app(), "userType", 1);
        peer.jewel = 1000;
        peerPost(ApiUrls.askCallUrl, "toUid", me.uid, "fromUid", peer.uid, "callId", 0, "callType", 1);
        VoiceMainActivity v = next(VoiceMainActivity.class);
        ChatCallState.CallRow call = st.calls.get(0);
        AppFlow.click(v, R.id.accept_tv);
        // Returns once the server row is TALKING after the tap on accept.
        runUntil("accepted", () -> call.status == ChatCallState.TALKING);
        return v;
    }

    /** 更多 → 拉黑 on the voice screen blocks the caller (the peer named by the call signal). */
    @Test
    public void voiceCallBlockReachesTheServer() throws Exception {
        VoiceMainActivity v = answeredVoiceCall();
        // Item 1 of the voice screen's menu is the block entry, confirmed as on the video screen.
        moreItem(v, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        runUntil("blocked", () -> st.blocked(me.uid, peer.uid));
    }

    /** Once answered, a near proximity reading turns the screen off (proximity wake lock) until the call ends. */
    @Test
    public void voiceCallNearReadingTurnsTheScreenOffUntilTheCallEnds() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) AppFlow.app().getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor proximity = ShadowSensor.newInstance(android.hardware.Sensor.TYPE_PROXIMITY);
        // The proximity sensor is added before the call so the screen can register a listener once
        // answered.
        shadowOf(sensors).addSensor(proximity);
        VoiceMainActivity v = answeredVoiceCall();
        runUntil("sensor registered", () -> !shadowOf(sensors).getListeners().isEmpty());
        // A reading of 0 is sent to every listener; the screen then holds a wake lock tagged with
        // its local class name.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        android.os.PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertEquals(v.getLocalClassName(), shadowOf(lock).getTag());
        // a second near reading keeps the one lock
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());

        // The caller hangs up over HTTP; by the time the anchor's finish screen opens, the lock
        // has been released.
        peerPost(ApiUrls.disconnectCallUrl, "callId", st.calls.get(0).callId);
        next(CallFinishAnchorActivity.class);
        assertFalse(lock.isHeld());
    }

    /** Anchor side: a voice call answered, hands-free and mute, the caller hangs up; the anchor's finish screen rates. */
    @Test
    public void voiceCallAnsweredAndEndedByTheCaller() throws Exception {
        VoiceMainActivity v = answeredVoiceCall();
        ChatCallState.CallRow call = st.calls.get(0);
        runUntil("peer told of the answer", () -> peerGotSignal(20003));
        peerJoins(call);
        AppFlow.click(v, R.id.ll_hands_free);
        AppFlow.click(v, R.id.ll_mute_voice);
        // Hands-free and mute are tapped with no check; the peer has paid one VOICE_PRICE since
        // the answer.
        assertEquals(1000 - ChatCallState.VOICE_PRICE, peer.jewel);

        peerPost(ApiUrls.disconnectCallUrl, "callId", call.callId);
        CallFinishAnchorActivity f = next(CallFinishAnchorActivity.class);
        assertEquals(ChatCallState.ENDED, call.status);
        // The anchor is credited VOICE_PRICE, and four stars on the finish screen are stored for
        // me.uid.
        assertEquals(ChatCallState.VOICE_PRICE, (int) st.income.get(me.uid));
        AppFlow.click(f, R.id.star_img4);
        AppFlow.click(f, R.id.commit_btn);
        runUntil("rated", () -> Integer.valueOf(4).equals(call.stars.get(me.uid)));
    }
}

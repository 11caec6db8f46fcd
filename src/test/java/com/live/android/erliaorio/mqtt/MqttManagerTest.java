/*
 * Drives the app's MQTT stack end to end against a stub HTTP and MQTT server. It logs a user in
 * over HTTP, fetches the broker config, connects the process-wide MqttManager and subscribes the
 * user's topics. It then checks that a pushed notice gets acknowledged and that a chat the app
 * publishes reaches a second client. Each step is asynchronous and waits in await until a callback
 * flips a flag. The order is required: connect needs the config, subscribeAll needs the
 * connection, and the notice and the publish need the subscriptions.
 */
package com.live.android.erliaorio.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.request.HomeResponseHandler;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.mqtt.bean.MqttConfigInfo;
import com.live.android.erliaorio.mqtt.managers.ConnectListener;
import com.live.android.erliaorio.mqtt.managers.ModuleManager;
import com.live.android.erliaorio.mqtt.managers.MqttAppManager;
import com.live.android.erliaorio.mqtt.managers.MqttChatManager;
import com.live.android.erliaorio.mqtt.managers.MqttManager;
import com.live.android.erliaorio.mqtt.topics.app.AppServerExclusiveTopic;
import com.live.android.erliaorio.utils.CommTool;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The app's MqttManager (MqttAndroidClient bound to the real MqttService under Robolectric):
 * config from mqttConfigUrl, connect, subscribeAll, dispatch of a server notice (acknowledged by
 * AppBroadcastMsgProcessor) and a chat publish that reaches the peer.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttManagerTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test gets its own ports and store.
     */
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // MqttManager keeps its one client for the process: drop one an earlier test class left
        // bound to its own application and broker, as logout does
        MqttManager.getInstance().disconnect();
        server = StubServer.start();
        // Rewrites every ApiUrls address from the built-in base to the stub server's base; the
        // request handlers read those addresses, so this must run before any post.
        CommTool.parseServerUrl(ApiUrls.baseUrl, server.baseUrl());
    }

    @After
    public void tearDown() {
        // Runs before server.stop, so the shared client lets go of this broker while it is still
        // up and no client stays bound for the next test class.
        MqttManager.getInstance().disconnect();
        server.stop();
    }

    /** Runs the main looper until the condition holds. */
    private static void await(BooleanSupplier condition, String what) throws InterruptedException {
        // Fifteen seconds of wall time; once it passes, assertTrue fails with the given label in
        // the message.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            // Handler and service callbacks are posted to the main looper, which Robolectric runs
            // only when idled, so without this the condition could never change; the short sleep
            // gives background threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Records whichever callback fires; the fields are volatile so the polling loop sees a write
     * even if it comes from another thread.
     */
    static class Answer implements ResultCallback {
        volatile Object result;
        volatile String error;

        @Override
        public void handleResult(Object result, Object d1, Object d2, Object d3, int what, int a1, int a2, int a3) {
            this.result = result;
        }

        @Override
        public void handleErrorInfo(String msg, Object data, int result, int what, int x, int y) {
            error = msg;
        }
    }

    /**
     * Sends one request carrying u's uid and loginKey through the home or the plain API handler,
     * chosen by the flag, and waits for either callback. It returns the parsed result; if only an
     * error came back, the assertion fails with that error text as its message.
     */
    private Object post(boolean home, String url, int code, Store.User u) throws InterruptedException {
        Answer answer = new Answer();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", u.uid);
        params.put("loginKey", u.loginKey);
        if (home) {
            new HomeResponseHandler(answer, url, code).sendWithExtra(params, 0, null);
        } else {
            new ApiResponseHandler(answer, url, code).sendWithExtra(params, 0, null);
        }
        await(() -> answer.result != null || answer.error != null, url);
        assertNotNull(answer.error, answer.result);
        return answer.result;
    }

    @Test
    public void connectsSubscribesDispatchesAndPublishes() throws Exception {
        // Two users are needed: me drives the app, while peer is a separate raw MQTT client that
        // must receive the chat.
        Store.User me = server.store.createUser("13700000001", "pw", 1, "阿明");
        Store.User peer = server.store.createUser("13700000002", "pw", 2, "小红");
        server.store.login(me);
        server.store.login(peer);
        // Stores the checkUser answer as the current login, the state the app has after signing
        // in, before any MQTT step runs.
        UserInfoSharedPreference.saveUserInfoLoginRegister(app,
                (UserDetailInfo) post(false, ApiUrls.checkUserUrl, 1003, me));
        MqttConfigInfo config = (MqttConfigInfo) post(true, ApiUrls.mqttConfigUrl, 2015, me);
        // The port must be the stub broker's, which shows the config came from the stub server.
        assertEquals(String.valueOf(server.mqttPort()), config.port);

        // Flags set by callbacks: [0] connect success, [1] connect failure, [2] subscribe success.
        // An array lets the anonymous classes change them.
        boolean[] state = new boolean[3];
        MqttManager.getInstance().connect(app, config, false, new ConnectListener() {
            @Override
            public void onConnectSuccess() {
                state[0] = true;
            }

            @Override
            public void onConnectFail() {
                state[1] = true;
            }
        });
        // Waits for either outcome, so a failure ends the wait at once, then requires that it was
        // success.
        await(() -> state[0] || state[1], "connect");
        assertTrue("connect failed", state[0]);
        // onFail is left empty, so a failed subscription shows up as the subscribe timeout rather
        // than as an immediate failure.
        MqttAppManager.manager().subscribeAll(me.uid, new ModuleManager.ActionCallback() {
            @Override
            public void onSuccess(ModuleManager.Action action) {
                state[2] = true;
            }

            @Override
            public void onFail(ModuleManager.Action action, Exception e) {
            }
        });
        await(() -> state[2], "subscribe");

        // a server notice is dispatched to AppBroadcastMsgProcessor, which acknowledges it
        String msgId = server.mqtt.sendSys(me.uid, 3013, "{}", null);
        // The stub store marks the message acked only when the app's acknowledgement arrives, so
        // this proves the notice was both received and dispatched.
        await(() -> server.store.message(msgId).acked, "ack of " + msgId);

        // a chat message published by the app reaches the peer
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // The peer subscribes before the app publishes, so the relayed copy cannot arrive before
        // anyone listens; each payload it receives is added to got.
        MqttAsyncClient peerClient = AppFlow.peerMqtt(server, peer, new AppServerExclusiveTopic(peer.uid, 2).getLiteral(), got::add);
        boolean[] sent = new boolean[1];
        // The content carries the marker hi<###>f9 that is searched for below; fromUid and toUid
        // are the two stub users.
        MqttChatManager.manager().publishChatMsg(me.uid, "{\"content\":\"hi<###>f9\",\"fromUid\":" + me.uid
                + ",\"id\":\"f9\",\"subType\":1,\"toUid\":" + peer.uid + ",\"type\":3001}", new MqttMessageCallback() {
            @Override
            public void onSuccess() {
                sent[0] = true;
            }

            @Override
            public void onFail(String msg) {
            }
        });
        // Sending and delivery are checked separately: first the publish callback, then up to ten
        // seconds on the peer's queue.
        await(() -> sent[0], "publish");
        String payload = got.poll(10, TimeUnit.SECONDS);
        assertNotNull("chat not relayed", payload);
        assertTrue(payload, payload.contains("hi<###>f9"));
        // Closes the extra client so it does not outlive the server stopped in tearDown.
        peerClient.disconnect().waitForCompletion(3000);
    }
}

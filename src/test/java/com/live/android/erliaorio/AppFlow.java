/*
 * Shared helpers for the app's Robolectric tests against StubServer. startServer clears
 * process-wide state left by earlier tests (the MQTT client, RTC engines, ButterKnife's click
 * gate), then starts a server and switches the app's URLs to it. runUntil and next step the main
 * looper until a condition holds or a screen has been started. click, toast, peerMqtt and
 * storedSession act as a user, read the UI, or seed a logged-in account on both the server and the
 * device.
 */
package com.live.android.erliaorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.MqttRelay;
import stubserver.Store;
import stubserver.StubServer;

/** Test support: the replacement server as the app reaches it, and stepping through screens. */
public final class AppFlow {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private AppFlow() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server and points the app at it the way the app does (pref request_url). */
    public static StubServer startServer() throws Exception {
        // MqttManager keeps one client for the process; drop one left by an earlier test's server.
        com.live.android.erliaorio.mqtt.managers.MqttManager.getInstance().disconnect();
        // Both resets happen before the new server starts, so nothing from an earlier test reaches
        // it.
        endRtcEnginesLeftAlive();
        openTapGate();
        StubServer server = StubServer.start();
        // Stores request_url and also rewrites the URLs built from ApiUrls.baseUrl to the server's
        // address, so both kinds of lookup reach the local server.
        AppConfigSharedPreferences.setAppInfoString(app(), "request_url", server.baseUrl());
        CommTool.parseServerUrl(ApiUrls.baseUrl, server.baseUrl());
        return server;
    }

    /** Runs the main looper, advancing the clock, until cond holds (requests answer on other threads). */
    public static void runUntil(String what, BooleanSupplier cond) {
        // 20 s deadline. Each round advances the main looper clock by 100 ms, checks cond, then
        // sleeps 20 ms of real time so responses from other threads can arrive.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next screen the app starts and opens it as the system would. */
    public static <T extends Activity> T next(Class<T> screen) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the queue of started intents, so the first intent
        // started since the last read must be for screen. An intermediate screen fails the
        // assertion instead of being skipped.
        runUntil(screen.getSimpleName(), () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // Built from the started intent so the screen receives the extras it was sent.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /**
     * The RTC stand-in, too, keeps its engines for the process: ends those that call screens of an
     * earlier test left alive (never closed, so never destroyed), as their onDestroy would have,
     * so that RtcEngine.destroy() from this test's screens ends this test's engines.
     */
    private static void endRtcEnginesLeftAlive() throws ReflectiveOperationException {
        // Reads the private static ENGINES list by reflection. The loop ends only when each
        // destroy() call removes an engine from it. Idling afterwards runs anything those calls
        // posted.
        java.lang.reflect.Field engines = io.agora.rtc.RtcEngine.class.getDeclaredField("ENGINES");
        engines.setAccessible(true);
        while (!((java.util.List<?>) engines.get(null)).isEmpty()) {
            io.agora.rtc.RtcEngine.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ButterKnife re-enables clicks from a post that runs only once the view is attached, which a
     * screen built without a window never is; a person's next tap comes after it has run.
     */
    public static void openTapGate() {
        try {
            // Sets the static enabled flag to true. A missing field surfaces as
            // IllegalStateException rather than a silent no-op.
            java.lang.reflect.Field tapGate = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            tapGate.setAccessible(true);
            tapGate.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The peer's own MQTT client (a plain paho client with the peer's broker login), connected and
     * subscribed to topic; the payload of every message on what it subscribes to goes to got.
     */
    public static MqttAsyncClient peerMqtt(StubServer server, Store.User peer, String topic, Consumer<String> got) throws MqttException {
        // Connects to the server's broker over loopback with the peer's client id, uid as user
        // name and MQTT password. MemoryPersistence keeps the client state off disk; the caller
        // owns the returned client.
        MqttAsyncClient client = new MqttAsyncClient("tcp://127.0.0.1:" + server.mqttPort(), peer.mqttClientId, new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setUserName(String.valueOf(peer.uid));
        o.setPassword(peer.mqttPwd.toCharArray());
        // Subscribes to the single topic at QoS 2, passing only the payload to got.
        MqttRelay.connectAndSubscribe(client, o, new String[]{topic}, new int[]{2}, (t, payload) -> got.accept(payload));
        return client;
    }

    /** Taps a view and lets the main looper run (ButterKnife drops a second tap before that). */
    public static void click(Activity a, int id) {
        // Opening the gate before every tap keeps consecutive taps in one test from being dropped.
        // Idling then runs work the click posted.
        openTapGate();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        // Text of the most recent toast, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A user the server knows, logged in there, with the session stored on this device. */
    public static Store.User storedSession(StubServer server, String number, int gender) {
        // Display name comes from the last four digits, for example "13900000001" gives "用户0001".
        // A number shorter than four characters would throw.
        Store.User u = server.store.createUser(number, "pwd", gender, "用户" + number.substring(number.length() - 4));
        String key = server.store.login(u);
        // Builds the same user/loginKey shape the app saves after login, so the device holds a
        // session the server recognises.
        JsonObject detail = new JsonObject();
        detail.add("user", u.baseJson());
        detail.addProperty("loginKey", key);
        UserInfoSharedPreference.saveUserInfoLoginRegister(app(), new Gson().fromJson(detail, UserDetailInfo.class));
        return u;
    }
}

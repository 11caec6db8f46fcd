/*
 * Runs a chat message through the stub server's MQTT broker and relay without any app screen. One
 * user publishes on their chat topic with a raw Paho client, and the peer listens on their
 * app-server topic through AppFlow.peerMqtt. The relay must rewrap the chat as a SYS payload with
 * the sender's name and a message id added. A second test checks that the broker rejects a bad
 * password on connect.
 */
package com.live.android.erliaorio.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.mqtt.messages.Payload;
import com.live.android.erliaorio.mqtt.topics.app.AppServerExclusiveTopic;
import com.live.android.erliaorio.mqtt.topics.chat.ChatMsgClientExclusiveTopic;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServer;

/** A chat message published by one uid reaches the peer's topic through the broker and the server's relay. */
public class ChatRelayTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A synchronous Paho client connecting as the user's mqttClientId, with the uid as user name;
     * MemoryPersistence keeps in-flight message state in memory only. connect throws MqttException
     * when the broker refuses.
     */
    private MqttClient connect(Store.User u, String password) throws MqttException {
        MqttClient c = new MqttClient("tcp://127.0.0.1:" + server.mqttPort(), u.mqttClientId, new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setUserName(String.valueOf(u.uid));
        o.setPassword(password.toCharArray());
        c.connect(o);
        return c;
    }

    @Test
    public void chatFromOneUidReachesThePeerAsSysPayload() throws Exception {
        Store.User a = server.store.createUser("13900000001", "pw", 1, "阿明");
        Store.User b = server.store.createUser("13900000002", "pw", 2, "小红");
        // Both users are logged in before either MQTT client connects.
        server.store.login(a);
        server.store.login(b);
        MqttClient ca = connect(a, a.mqttPwd);
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The peer subscribes on its own app-server topic at exactly-once QoS and pushes each
        // payload string into received.
        MqttAsyncClient cb = AppFlow.peerMqtt(server, b, new AppServerExclusiveTopic(b.uid, Qos.EXACTLY_ONCE.value).getLiteral(), received::add);

        // Raw chat JSON of type 3001 from a to b; content and id both carry f1.
        String chat = "{\"content\":\"你好<###>f1\",\"fromUid\":" + a.uid + ",\"id\":\"f1\",\"subType\":1,\"toUid\":"
                + b.uid + ",\"type\":3001}";
        ChatMsgClientExclusiveTopic topic = new ChatMsgClientExclusiveTopic(a.uid);
        ca.publish(topic.getLiteral(), topic.getChatMsgMqttMessage(chat));

        // Waits at most 10 seconds; null means the relay never delivered.
        String got = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing relayed", got);
        Payload payload = new Gson().fromJson(got, Payload.class);
        assertEquals("SYS", payload.getAction());
        JsonObject data = payload.getData().getAsJsonObject();
        assertEquals(3001, data.get("type").getAsInt());
        assertEquals("你好<###>f1", data.get("content").getAsString());
        assertEquals(a.uid, data.get("fromUid").getAsLong());
        // fromUsername and msgId are absent from the sent JSON, so their presence shows the relay
        // added them.
        assertEquals("阿明", data.get("fromUsername").getAsString());
        assertFalse(data.get("msgId").getAsString().isEmpty());
        // The async peer's disconnect is awaited for up to 3 seconds, so the test does not end
        // while it is still connected.
        ca.disconnect();
        cb.disconnect().waitForCompletion(3000);
    }

    @Test(expected = MqttException.class)
    public void brokerRefusesAWrongPassword() throws Exception {
        Store.User a = server.store.createUser("13900000003", "pw", 1, "");
        server.store.login(a);
        // One extra character in the password is enough for the broker to refuse, which surfaces
        // as the expected MqttException.
        connect(a, a.mqttPwd + "x");
    }
}

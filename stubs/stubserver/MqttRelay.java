/*
 * Replacement backend (stands in for the app's MQTT server side, which can't be had): the
 * server's own paho client on the embedded broker. It takes what the app publishes on
 * hualove/client/unicast/{uid}/msg/send and .../msg/status, stores it and relays chat to the peer
 * on hualove/server/unicast/{toUid}/msg/recieve/2 as Payload {action, data, messageTime} (action
 * SYS, as mqtt/messages/processors parse it); it also sends call signals (SIGNAL 20000-20008),
 * system notices (SYS) and kicks (MQTT 5001). Topic spellings ("recieve") as the app has them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;

public final class MqttRelay {
    static final String CHAT_SEND = "hualove/client/unicast/+/msg/send";
    static final String CHAT_STATUS = "hualove/client/unicast/+/msg/status";

    private final Store store;
    private final MqttAsyncClient client;

    MqttRelay(Store store, String brokerUri) throws MqttException {
        this.store = store;
        this.client = new MqttAsyncClient(brokerUri, "stubserver-relay", new MemoryPersistence());
    }

    void start(String relayPwd) throws MqttException {
        MqttConnectOptions o = new MqttConnectOptions();
        o.setUserName(MqttBroker.RELAY_USER);
        o.setPassword(relayPwd.toCharArray());
        o.setCleanSession(true);
        o.setAutomaticReconnect(true);
        connectAndSubscribe(client, o, new String[]{CHAT_SEND, CHAT_STATUS}, new int[]{2, 2}, this::onClientMessage);
    }

    /**
     * Connects client and subscribes it to topics; every message that arrives goes to onMessage as its
     * topic and UTF-8 payload. A broker that has just started now and then drops a new connection: try again.
     */
    public static void connectAndSubscribe(MqttAsyncClient client, MqttConnectOptions o, String[] topics, int[] qos,
                                           BiConsumer<String, String> onMessage) throws MqttException {
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                onMessage.accept(topic, new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        for (int attempt = 1; ; attempt++) {
            try {
                client.connect(o).waitForCompletion(10000);
                client.subscribe(topics, qos).waitForCompletion(10000);
                return;
            } catch (MqttException e) {
                if (attempt == 3) {
                    throw e;
                }
                if (client.isConnected()) {
                    client.disconnect().waitForCompletion(10000);
                }
            }
        }
    }

    void stop() {
        try {
            client.disconnect().waitForCompletion(3000);
            client.close();
        } catch (MqttException ignored) {
        }
    }

    private void onClientMessage(String topic, String payload) {
        String[] parts = topic.split("/");
        long uid;
        try {
            uid = Long.parseLong(parts[3]);
        } catch (RuntimeException e) {
            return;
        }
        if (topic.endsWith("/msg/status")) {
            store.ackMessage(uid, payload.trim());
            return;
        }
        Store.User from = store.user(uid);
        JsonObject body;
        try {
            JsonElement e = JsonParser.parseString(payload);
            if (from == null || !e.isJsonObject()) {
                return;
            }
            body = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        long toUid = body.has("toUid") ? body.get("toUid").getAsLong() : 0;
        if (store.user(toUid) == null) {
            return;
        }
        Store.ChatRow row = store.addMessage(uid, toUid, body);
        deliverChat(from, toUid, row, body.deepCopy());
    }

    /** Delivers a stored chat row to toUid: data (the message's fields) gains the row's and the sender's. */
    void deliverChat(Store.User from, long toUid, Store.ChatRow row, JsonObject data) {
        data.addProperty("msgId", row.msgId);
        data.addProperty("fromUid", from.uid);
        data.addProperty("toUid", toUid);
        data.addProperty("sendTime", row.time);
        data.addProperty("fromUsername", from.name);
        data.addProperty("head", from.head);
        data.addProperty("gender", from.gender);
        data.addProperty("level", from.level);
        push("hualove/server/unicast/" + toUid + "/msg/recieve/2", "SYS", data);
    }

    /**
     * A system notice / server message to uid (action SYS; types 3001-3014, 3018, 4001, 4002 as
     * AppBroadcastMsgProcessor reads them). Returns the msgId the app acknowledges.
     */
    public String sendSys(long uid, int type, String content, JsonObject attachment) {
        JsonObject data = sys(uid, type, content, attachment);
        push("hualove/server/unicast/" + uid + "/msg/recieve/2", "SYS", data);
        return data.get("msgId").getAsString();
    }

    /** A system notice to every app, on the app broadcast topic they all subscribe to (toUid 0). */
    public void broadcastSys(int type, String content, JsonObject attachment) {
        push("hualove/server/broadcast/app/2", "SYS", sys(0, type, content, attachment));
    }

    private JsonObject sys(long uid, int type, String content, JsonObject attachment) {
        Store.ChatRow row = store.addMessage(0, uid, new JsonObject());
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("msgId", row.msgId);
        data.addProperty("content", content);
        data.addProperty("fromUid", 0);
        data.addProperty("toUid", uid);
        data.addProperty("sendTime", row.time);
        if (attachment != null) {
            data.add("attachment", attachment);
        }
        return data;
    }

    /** A call signal to uid (action SIGNAL, types 20000-20008, as SignalMsgProcessor reads it). */
    public void sendSignal(long uid, int type, int callType, long callId, long fromUid, String content,
                           JsonObject attachment) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("callType", callType);
        data.addProperty("callId", callId);
        data.addProperty("fromUid", fromUid);
        data.addProperty("content", content);
        if (attachment != null) {
            data.add("attachment", attachment);
        }
        push("hualove/server/unicast/signal/" + uid + "/recieve/2", "SIGNAL", data);
    }

    /** Kicks the given MQTT client ids of uid (action MQTT, type 5001, as KickMsgProcessor reads it). */
    public void kick(long uid, String... clientIds) {
        JsonObject data = new JsonObject();
        data.addProperty("type", 5001);
        JsonArray ids = new JsonArray();
        for (String id : clientIds) {
            ids.add(id);
        }
        data.add("attachment", ids);
        push("hualove/server/unicast/" + uid + "/mqtt/recieve/2", "MQTT", data);
    }

    /** Publishes Payload {action, data, messageTime} on a topic at QoS 2. */
    public void push(String topic, String action, JsonObject data) {
        JsonObject payload = new JsonObject();
        payload.addProperty("action", action);
        payload.add("data", data);
        payload.addProperty("messageTime", System.currentTimeMillis());
        try {
            client.publish(topic, payload.toString().getBytes(StandardCharsets.UTF_8), 2, false);
        } catch (MqttException e) {
            throw new IllegalStateException("mqtt publish failed: " + topic, e);
        }
    }
}

/*
 * Singleton that publishes outgoing chat payloads. Each public method builds a topic object for
 * the target user or room and asks it to wrap the text into an MqttMessage. It then passes the
 * topic literal and the message to one shared publish helper. The helper reads the client from
 * MqttManager at call time, so it depends on an earlier successful connect.
 */
package com.live.android.erliaorio.mqtt.managers;

import android.util.Log;

import com.live.android.erliaorio.mqtt.MqttMessageCallback;
import com.live.android.erliaorio.mqtt.topics.channel.RoomChatMsgClientBroadcastTopic;
import com.live.android.erliaorio.mqtt.topics.chat.ChatMsgClientExclusiveTopic;
import com.live.android.erliaorio.mqtt.topics.chat.ChatStatusClientExclusiveTopic;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;

public final class MqttChatManager extends ModuleManager {

    private static final MqttChatManager CHAT_MODULE = new MqttChatManager();

    private MqttChatManager() {
    }

    public static MqttChatManager manager() {
        return CHAT_MODULE;
    }

    public void publishChatMsg(long targetUid, String msg, MqttMessageCallback callback) {
        ChatMsgClientExclusiveTopic topic = new ChatMsgClientExclusiveTopic(targetUid);
        MqttMessage message = topic.getChatMsgMqttMessage(msg);
        Log.d("mq", "publishChatMsg: "+topic.getLiteral());
        publishMsg(topic.getLiteral(), message, callback);
    }

    public void publishRoomChatMsg(long uid, long roomId, String msg, MqttMessageCallback callback) {
        RoomChatMsgClientBroadcastTopic topic = new RoomChatMsgClientBroadcastTopic(uid, roomId);
        MqttMessage message = topic.getChatMsgMqttMessage(msg);
        publishMsg(topic.getLiteral(), message, callback);
    }

    public void publishChatStatusMsg(long targetUid, String msg, MqttMessageCallback callback) {
        ChatStatusClientExclusiveTopic topic = new ChatStatusClientExclusiveTopic(targetUid);
        MqttMessage message = topic.getChatMsgMqttMessage(msg);
        publishMsg(topic.getLiteral(), message, callback);
    }

    private void publishMsg(String topic, MqttMessage message, MqttMessageCallback callback) {
        MqttAndroidClient mqttClient = MqttManager.getInstance().getMqttClient();
        // A missing or disconnected client is reported only to the callback. Nothing is queued, so
        // with a null callback the message is dropped without any signal.
        if (mqttClient == null || !mqttClient.isConnected()) {
            if (callback != null) {
                callback.onFail("client not connected");
            }
            return;
        }
        try {
            if (callback != null) {
                // With a callback, the result arrives asynchronously through this listener. The
                // failure path passes an empty reason, and the Throwable is not forwarded.
                mqttClient.publish(topic, message, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken byteToken) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(IMqttToken byteToken, Throwable throwable) {
                        callback.onFail("");
                    }
                });
            } else {
                // Without a callback the publish is fire-and-forget. Only a synchronous
                // MqttException reaches the catch below, and it is then ignored.
                mqttClient.publish(topic, message);
            }
        } catch (MqttException e) {
            // A thrown MqttException reaches the callback as its toString text.
            if (callback != null) {
                callback.onFail(e.toString());
            }
        }
    }
}

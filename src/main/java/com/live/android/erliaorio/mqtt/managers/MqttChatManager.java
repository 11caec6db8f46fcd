package com.live.android.erliaorio.mqtt.managers;

import android.util.Log;

import com.live.android.erliaorio.mqtt.MqttMessageCallback;
import com.live.android.erliaorio.mqtt.topics.channel.RoomChatMsgClientBroadcastTopic;
import com.live.android.erliaorio.mqtt.topics.chat.ChatMsgClientExclusiveTopic;
import com.live.android.erliaorio.mqtt.topics.chat.ChatStatusClientExclusiveTopic;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.do_.do_.break_;
import org.eclipse.paho.do_.do_.byte_;
import org.eclipse.paho.do_.do_.catch_;
import org.eclipse.paho.do_.do_.for__2;

/**
 * Singleton that publishes chat messages on the shared MQTT client.
 */
public final class MqttChatManager extends ModuleManager {

    private static final MqttChatManager CHAT_MODULE = new MqttChatManager();

    private MqttChatManager() {
    }

    public static MqttChatManager manager() {
        return CHAT_MODULE;
    }

    /**
     * Publishes to the exclusive topic of targetUid; the message is built by the topic itself.
     */
    public void publishChatMsg(long targetUid, String msg, MqttMessageCallback callback) {
        ChatMsgClientExclusiveTopic topic = new ChatMsgClientExclusiveTopic(targetUid);
        catch_ message = topic.getChatMsgMqttMessage(msg);
        Log.d("mq", "publishChatMsg: "+topic.getLiteral());
        publishMsg(topic.getLiteral(), message, callback);
    }

    public void publishRoomChatMsg(long uid, long roomId, String msg, MqttMessageCallback callback) {
        RoomChatMsgClientBroadcastTopic topic = new RoomChatMsgClientBroadcastTopic(uid, roomId);
        catch_ message = topic.getChatMsgMqttMessage(msg);
        publishMsg(topic.getLiteral(), message, callback);
    }

    public void publishChatStatusMsg(long targetUid, String msg, MqttMessageCallback callback) {
        ChatStatusClientExclusiveTopic topic = new ChatStatusClientExclusiveTopic(targetUid);
        catch_ message = topic.getChatMsgMqttMessage(msg);
        publishMsg(topic.getLiteral(), message, callback);
    }

    /**
     * A missing or disconnected client fails at once with no publish attempt. Without a callback,
     * a fire-and-forget publish is used.
     */
    private void publishMsg(String topic, catch_ message, MqttMessageCallback callback) {
        MqttAndroidClient mqttClient = MqttManager.getInstance().getMqttClient();
        if (mqttClient == null || !mqttClient.do__5()) {
            if (callback != null) {
                callback.onFail("client not connected");
            }
            return;
        }
        try {
            if (callback != null) {
                mqttClient.do__10(topic, message, null, new for__2() {
                    @Override
                    public void do__6(byte_ byteToken) {
                        callback.onSuccess();
                    }

                    @Override
                    public void do__5(byte_ byteToken, Throwable throwable) {
                        // The delivery failure cause is not passed on; the message is always
                        // empty.
                        callback.onFail("");
                    }
                });
            } else {
                mqttClient.do__9(topic, message);
            }
        } catch (break_ e) {
            if (callback != null) {
                callback.onFail(e.toString());
            }
        }
    }
}

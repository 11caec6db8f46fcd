/*
 * Client room broadcast topic for sending chat text, plus a factory for the matching MQTT message.
 * The constructor leaves qos at -1, so userId 5 and roomId 3 give
 * "hualove/client/broadcast/call/3/5/send", with no QoS segment.
 */
package com.live.android.erliaorio.mqtt.topics.channel;

import com.live.android.erliaorio.mqtt.Qos;
import com.live.android.erliaorio.mqtt.topics.base.AbstractClientRoomBroadcastTopic;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 直播间聊天消息的发送Topic
 */
public class RoomChatMsgClientBroadcastTopic extends AbstractClientRoomBroadcastTopic {
    public static final String CHAT_ACTION = "roomChat";

    public RoomChatMsgClientBroadcastTopic(long userId, long roomId) {
        super(userId, roomId);
    }

    public MqttMessage getChatMsgMqttMessage(String msg) {
        MqttMessage messageModel = new MqttMessage();
        messageModel.setQos(Qos.EXACTLY_ONCE.value);
        // getBytes() uses the platform default charset; a null msg throws NullPointerException.
        messageModel.setPayload(msg.getBytes());
        return messageModel;
    }

    @Override
    protected String getModule() {
        return "send";
    }

    @Override
    protected String getSubTopic() {
        return null;
    }
}

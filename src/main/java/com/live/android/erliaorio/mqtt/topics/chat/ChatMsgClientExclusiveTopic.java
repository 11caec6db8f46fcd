/*
 * Describes a per-user MQTT topic in the "send" module for pushing chat content, and builds its
 * outgoing messages: getChatMsgMqttMessage wraps a string payload in a message sent with
 * exactly-once QoS.
 */
package com.live.android.erliaorio.mqtt.topics.chat;

import com.live.android.erliaorio.mqtt.Qos;
import com.live.android.erliaorio.mqtt.topics.base.AbstractClientExclusiveTopic;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 聊天内容推送的发送topic
 */
public class ChatMsgClientExclusiveTopic extends AbstractClientExclusiveTopic {
    public static final String CHAT_ACTION = "chat";

    public ChatMsgClientExclusiveTopic(long userId) {
        super(userId);
    }

    @Override
    protected String getSubTopic() {
        return null;
    }

    @Override
    protected String getModule() {
        return "send";
    }

    /**
     * The payload is encoded with the platform default charset, and a null payload throws
     * NullPointerException.
     */
    public MqttMessage getChatMsgMqttMessage(final String payload) {
        MqttMessage message = new MqttMessage();
        message.setQos(Qos.EXACTLY_ONCE.value);
        message.setPayload(payload.getBytes());
        return message;
    }
}

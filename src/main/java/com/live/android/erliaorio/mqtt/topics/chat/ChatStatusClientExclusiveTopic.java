/*
 * Describes a per-user MQTT topic in the "status" module, the same module LastWillTopic uses. It
 * builds exactly-once messages from a string payload in the same way as
 * ChatMsgClientExclusiveTopic.
 */
package com.live.android.erliaorio.mqtt.topics.chat;

import com.live.android.erliaorio.mqtt.Qos;
import com.live.android.erliaorio.mqtt.topics.base.AbstractClientExclusiveTopic;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class ChatStatusClientExclusiveTopic extends AbstractClientExclusiveTopic {
    public ChatStatusClientExclusiveTopic(long userId) {
        super(userId);
    }

    @Override
    protected String getSubTopic() {
        return null;
    }

    @Override
    protected String getModule() {
        return "status";
    }

    /**
     * The bytes come from the platform default charset, so the payload must be non-null.
     */
    public MqttMessage getChatMsgMqttMessage(final String payload) {
        MqttMessage message = new MqttMessage();
        message.setQos(Qos.EXACTLY_ONCE.value);
        message.setPayload(payload.getBytes());
        return message;
    }


}

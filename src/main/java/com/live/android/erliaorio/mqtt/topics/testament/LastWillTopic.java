/*
 * Provides the MQTT last-will message for a user's client-exclusive topic in the "status" module,
 * which ChatStatusClientExclusiveTopic also uses. The message is built with exactly-once QoS, and
 * getSubTopic returns null.
 */
package com.live.android.erliaorio.mqtt.topics.testament;

import com.live.android.erliaorio.mqtt.Qos;
import com.live.android.erliaorio.mqtt.topics.PayloadMessage;
import com.live.android.erliaorio.mqtt.topics.base.AbstractClientExclusiveTopic;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public class LastWillTopic extends AbstractClientExclusiveTopic {

    public LastWillTopic(long userId) {
        super(userId);
    }

    public MqttMessage getLastWillMessage() {
        PayloadMessage payloadMessage = new PayloadMessage(new UserPayload(getUserId()));

        try {
            JSONObject object = new JSONObject();
            object.put("data",payloadMessage.getData());
            object.put("messageTime",payloadMessage.getMessageTime());
        } catch (Exception e) {
        }
        // the last will is sent with an empty payload
        MqttMessage mqttMessage = new MqttMessage();
        mqttMessage.setQos(Qos.EXACTLY_ONCE.value);
        mqttMessage.setPayload("".getBytes());
        return mqttMessage;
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
     * Holds the user id, with flags always 0; it is the data that getLastWillMessage wraps in a
     * PayloadMessage.
     */
    private static class UserPayload {
        public final long userId;
        public final int flags;

        UserPayload(long userId) {
            this.userId = userId;
            this.flags = 0;
        }
    }
}

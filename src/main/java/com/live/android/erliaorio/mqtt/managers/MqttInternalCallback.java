package com.live.android.erliaorio.mqtt.managers;

import android.content.Context;
import android.util.Log;

import com.live.android.erliaorio.mqtt.constants.MqttConstants;
import com.live.android.erliaorio.mqtt.constants.MqttStateEntity;
import com.live.android.erliaorio.mqtt.messages.processors.MessageProcessorManager;

import org.eclipse.paho.do_.do_.break_;
import org.eclipse.paho.do_.do_.catch_;
import org.eclipse.paho.do_.do_.else_;
import org.eclipse.paho.do_.do_.new_;

/**
 * Client-wide callback that turns connection events into event bus posts and routes incoming
 * messages.
 */
class MqttInternalCallback implements else_ {
    private Context context;

    MqttInternalCallback(Context context) {
        this.context = context;
    }

    @Override
    public void do__6(boolean isReconnect, String s) {
        // Only reconnects are posted; the first connect is reported by MqttManager.connect.
        if (isReconnect) {
            postState(MqttConstants.MQTT_RECONNECT, s);
        }
    }

    @Override
    public void do__7(Throwable throwable) {
        // A null cause means an empty message instead of a null dereference.
        postState(MqttConstants.MQTT_DISCONNECT, throwable == null ? "" : throwable.getMessage());
    }

    @Override
    public void do__8(String topic, catch_ mqttMessage) {
        mqttMessage.for__4();
        // The payload is decoded with the platform default charset before dispatch by topic.
        String msg = new String(mqttMessage.do__6());
        MessageProcessorManager.getInstance().dispatchMessage(topic, msg);
    }

    @Override
    public void do__5(new_ iMqttDeliveryToken) {
        try {
            postState(MqttConstants.MQTT_DELIVERY_COMPLETE,iMqttDeliveryToken.do__6().do__6().toString());
        } catch (break_ b) {
            Log.e("InternalMqttCallbackImp", b.getMessage());
        }
    }

    public void postState(String state,String msg){
        MqttStateEntity entity = new MqttStateEntity();
        entity.setState(state);
        entity.setMsg(msg);
        org.greenrobot.eventbus.for__2.do__5().for__4(entity);
    }
}

/*
 * Paho callback installed by MqttManager.connect. It turns client events into MqttStateEntity
 * posts on the default EventBus and forwards arrived payloads, keyed by topic, to
 * MessageProcessorManager.
 */
package com.live.android.erliaorio.mqtt.managers;

import android.content.Context;
import android.util.Log;

import com.live.android.erliaorio.mqtt.constants.MqttConstants;
import com.live.android.erliaorio.mqtt.constants.MqttStateEntity;
import com.live.android.erliaorio.mqtt.messages.processors.MessageProcessorManager;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

class MqttInternalCallback implements MqttCallbackExtended {
    private Context context;

    MqttInternalCallback(Context context) {
        this.context = context;
    }

    @Override
    public void connectComplete(boolean isReconnect, String s) {
        // Only reconnects are posted here; MqttManager's connect listener posts the first
        // connect's success.
        if (isReconnect) {
            postState(MqttConstants.MQTT_RECONNECT, s);
        }
    }

    @Override
    public void connectionLost(Throwable throwable) {
        postState(MqttConstants.MQTT_DISCONNECT, throwable == null ? "" : throwable.getMessage());
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) {
        mqttMessage.getId();
        // Payload bytes are decoded with the platform default charset, which on Android is UTF-8.
        String msg = new String(mqttMessage.getPayload());
        MessageProcessorManager.getInstance().dispatchMessage(topic, msg);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        try {
            // Posts the delivered message's payload as text. getMessage can throw MqttException,
            // and that case is only logged.
            postState(MqttConstants.MQTT_DELIVERY_COMPLETE,new String(iMqttDeliveryToken.getMessage().getPayload()));
        } catch (MqttException b) {
            Log.e("InternalMqttCallbackImp", b.getMessage());
        }
    }

    public void postState(String state,String msg){
        MqttStateEntity entity = new MqttStateEntity();
        entity.setState(state);
        entity.setMsg(msg);
        org.greenrobot.eventbus.EventBus.getDefault().post(entity);
    }
}

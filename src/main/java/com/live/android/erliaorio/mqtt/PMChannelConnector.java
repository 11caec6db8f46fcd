/*
 * Opens an MQTT session for one user and subscribes to that user's send and receive topics.
 * connect() first builds both topic names from the userId. It proceeds only when MqttManager
 * already has a client or reports a connection. It subscribes the receive topic on that existing
 * client, then opens a second Paho client from the connection details in UserInfoSharedPreference.
 * That second client blocks until connected, then subscribes to both topics.
 */
package com.live.android.erliaorio.mqtt;

import android.content.Context;

import com.live.android.erliaorio.bean.ImConnectInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.mqtt.managers.MqttManager;

import java.util.Locale;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;

public class PMChannelConnector {

    private static PMChannelConnector sInstance = null;
    private boolean isConnecting = false;
    /**
     * Overwritten on every connect() call, so these hold the topics for the most recent userId.
     */
    private String sendTopic;
    private String receiveTopic;

    /**
     * Creates the single instance on the first call and returns that same one afterwards.
     */
    public static PMChannelConnector get() {
        if (sInstance == null) {
            sInstance = new PMChannelConnector();
        }

        return sInstance;
    }

    public void connect(Context appContext, String userId) throws MqttException {
        // For userId 42 this gives "hualove/client/unicast/42/msg/send".
        sendTopic = String.format(Locale.getDefault(), "hualove/client/unicast/%s/msg/send", userId);
        // The server's unicast topic for this user at QoS 2, as AppServerExclusiveTopic gives it:
        // "hualove/server/unicast/42/msg/recieve/2".
        receiveTopic = String.format(Locale.getDefault(), "hualove/server/unicast/%s/msg/recieve/2", userId);

        // When neither condition holds, connect() returns without subscribing or opening a client.
        if (MqttManager.getInstance().getMqttClient() != null || MqttManager.getInstance().isConnected()) {

            try {
                if(false){
                    throw (MqttException) null;
                }
                // Subscribes at QoS 2 through the manager's existing client, asynchronously,
                // before the second client is built.
                MqttManager.getInstance().getMqttClient().subscribe(receiveTopic, 2, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken token) {
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }

            ImConnectInfo info = UserInfoSharedPreference.getImConnectInfo(appContext);
            // Builds a new Paho client from the stored server URL and client id, separate from the
            // manager's client.
            MqttClient client = new MqttClient(info.getUrl(), info.getClientId());
            MqttConnectOptions pahoOpts = new MqttConnectOptions();
            pahoOpts.setUserName(info.getUserName());
            pahoOpts.setPassword(info.getPwd().toCharArray());
            // Limits how long each blocking call on this client waits to 3000 ms. After that, Paho
            // throws an MqttException.
            client.setTimeToWait(3000L);
            // waitForCompletion() is invoked on the connect token before topics are used; a
            // failure here propagates as MqttException.
            client.connectWithResult(pahoOpts).waitForCompletion();
            // The single-argument subscribe uses Paho's default QoS of 1.
            client.subscribe(sendTopic);

            // This subscription also uses QoS 1, so this client receives the topic at a lower
            // level than the QoS 2 used on the manager's client.
            client.subscribe(receiveTopic, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, final MqttMessage message) {

                }
            });
        }
    }


}

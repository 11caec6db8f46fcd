package com.live.android.erliaorio.mqtt;

import android.content.Context;

import com.live.android.erliaorio.bean.ImConnectInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.mqtt.managers.MqttManager;

import java.util.Locale;

import org.eclipse.paho.do_.do_.break_;
import org.eclipse.paho.do_.do_.byte_;
import org.eclipse.paho.do_.do_.catch_;
import org.eclipse.paho.do_.do_.for__2;
import org.eclipse.paho.do_.do_.goto_;
import org.eclipse.paho.do_.do_.this_;
import org.eclipse.paho.do_.do_.try_;

/**
 * Lazily created singleton that subscribes to a per-user unicast topic and opens a client from the
 * stored IM connection info.
 */
public class PMChannelConnector {

    private static PMChannelConnector sInstance = null;
    private boolean isConnecting = false;
    private String sendTopic;
    private String receiveTopic;

    /**
     * Not synchronized: two threads calling this at the same time can each create an instance.
     */
    public static PMChannelConnector get() {
        if (sInstance == null) {
            sInstance = new PMChannelConnector();
        }

        return sInstance;
    }

    /**
     * sendTopic and receiveTopic are overwritten on every call, so the last userId wins.
     */
    public void connect(Context appContext, String userId) throws break_ {
        // With userId "42" this gives "hualove/client/unicast/42/msg/send".
        sendTopic = String.format(Locale.getDefault(), "hualove/client/unicast/%s/msg/send", userId);
        // The format string is the same as sendTopic's, so both fields end up holding the same
        // topic.
        receiveTopic = String.format(Locale.getDefault(), "hualove/client/unicast/%s/msg/send", userId);

        // The block runs if a client exists or the manager reports connected.
        if (MqttManager.getInstance().getMqttClient() != null || MqttManager.getInstance().isConnected()) {

            try {
                if(false){
                    // Never executes; it only lets the catch clause below compile for the checked
                    // exception.
                    throw (break_) null;
                }
                // Subscribes at QoS 2 (exactly once); both callbacks ignore the result.
                MqttManager.getInstance().getMqttClient().do__11(receiveTopic, 2, null, new for__2() {
                    @Override
                    public void do__6(byte_ token) {
                    }

                    @Override
                    public void do__5(byte_ asyncActionToken, Throwable exception) {

                    }
                });
            } catch (break_ e) {
                e.printStackTrace();
            }

            // info and its password must be non-null, or the toCharArray() call below throws.
            ImConnectInfo info = UserInfoSharedPreference.getImConnectInfo(appContext);
            goto_ client = new goto_(info.getUrl(), info.getClientId());
            this_ pahoOpts = new this_();
            pahoOpts.do__7(info.getUserName());
            pahoOpts.do__6(info.getPwd().toCharArray());
            // The 3000L value is in milliseconds.
            client.do__10(3000L);
            // if__4() is invoked on the result of do__5 before topics are used; a failure here
            // propagates as break_.
            client.do__5(pahoOpts).if__4();
            client.do__6(sendTopic);

            client.do__8(receiveTopic, new try_() {
                @Override
                public void do__5(String topic, final catch_ message) {

                }
            });
        }
    }


}

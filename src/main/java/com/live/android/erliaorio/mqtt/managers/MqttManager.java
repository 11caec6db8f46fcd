/*
 * Process-wide singleton that owns the one MqttAndroidClient. connect builds the client from
 * MqttConfigInfo and sets credentials and a retained last-will message. It can also add a TLS
 * socket factory built from the bundled ca.crt asset, then it connects asynchronously. Outcomes
 * are posted as MqttStateEntity events on the default EventBus and, when a listener is given, to a
 * ConnectListener. The module managers call subscribe and unsubscribe, which turn Subscription
 * arrays into parallel topic and QoS arrays.
 */
package com.live.android.erliaorio.mqtt.managers;

import android.content.Context;
import android.util.Log;

import com.live.android.erliaorio.mqtt.MqttUnsupportedOperationException;
import com.live.android.erliaorio.mqtt.Qos;
import com.live.android.erliaorio.mqtt.Subscription;
import com.live.android.erliaorio.mqtt.bean.MqttConfigInfo;
import com.live.android.erliaorio.mqtt.constants.MqttConstants;
import com.live.android.erliaorio.mqtt.constants.MqttStateEntity;
import com.live.android.erliaorio.mqtt.security.SocketFactory;
import com.live.android.erliaorio.mqtt.topics.testament.LastWillTopic;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class MqttManager {
    private static final String TAG = MqttManager.class.getName();

    private static final String TCP_SCHEMA = "tcp://";
    private static final String SSL_SCHEMA = "ssl://";
    private static final MqttManager MANAGER = new MqttManager();
    /**
     * The one shared client. It is null before the first connect and after disconnect(), and the
     * chat manager reads it through getMqttClient.
     */
    private MqttAndroidClient mMqttClient;

    private MqttManager() {
    }

    public static MqttManager getInstance() {
        return MANAGER;
    }

    public void connect(Context context, MqttConfigInfo configInfo) {
        connect(context, configInfo, true, null);
    }

    /**
     * Returns silently on a null context or config. The listener may be called synchronously
     * (already connected, or a thrown MqttException) or later from the async connect result.
     */
    public void connect(Context context, MqttConfigInfo configInfo, boolean supportSsl, final ConnectListener listener) {
        if (context == null || configInfo == null) {
            return;
        }
        String serverUri;
        if (supportSsl) {
            serverUri = SSL_SCHEMA + configInfo.host + ":" + configInfo.port;
        } else {
            serverUri = TCP_SCHEMA + configInfo.host + ":" + configInfo.port;
        }
        // An existing connected client short-circuits to success. An existing disconnected client
        // is reused as is, so a new host, port, SSL flag or client id takes effect only after
        // disconnect() clears the field.
        if (mMqttClient == null) {
            mMqttClient = new MqttAndroidClient(context, serverUri, configInfo.clientId);
        } else if (mMqttClient.isConnected()) {
            if (listener != null) {
                listener.onConnectSuccess();
            }
            return;
        }
        // connection options: session flags, credentials and last will
        MqttConnectOptions options = new MqttConnectOptions();
        // With a clean session the broker keeps no subscriptions between connects, so topics must
        // be subscribed again after each successful connect.
        options.setCleanSession(true);
        // Automatic reconnect is off, so recovering after connectionLost needs another connect
        // call from outside.
        options.setAutomaticReconnect(false);
        options.setUserName(configInfo.username);
        options.setPassword(configInfo.pwd.toCharArray());
        LastWillTopic lastWillTopic = new LastWillTopic(configInfo.uid);
        MqttMessage message = lastWillTopic.getLastWillMessage();
        // The broker publishes this retained message at exactly-once on the uid's last-will topic
        // if the client drops without a clean disconnect.
        options.setWill(lastWillTopic.getLiteral(),
                message.getPayload(), Qos.EXACTLY_ONCE.value, true);

        if (supportSsl) {
            SocketFactory.SocketFactoryOptions socketFactoryOptions = new SocketFactory.SocketFactoryOptions();
            try {
                socketFactoryOptions.withCaInputStream(context.getAssets().open("ca.crt"));
                options.setSocketFactory(new SocketFactory(socketFactoryOptions));
            } catch (IOException | CertificateException | NoSuchAlgorithmException | UnrecoverableKeyException | KeyStoreException | KeyManagementException e) {
                // Failure to read the asset or build the socket factory aborts the connect. Only
                // the EventBus state is posted; the listener is not called.
                postMqttState(MqttConstants.MQTT_CONNECT_FAIL,e.getMessage());
                return;
            }
        }
        //回调
        context.getSharedPreferences(MqttConstants.SHARED_PREFERENCE_NAME, 0).edit().putString(MqttConstants.MQTT_CLIENTID, mMqttClient.getClientId()).apply();
        mMqttClient.setCallback(new MqttInternalCallback(context));
        try {
            // The result arrives asynchronously here; each branch posts the state event first and
            // then notifies the listener.
            mMqttClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    Log.i(TAG, "onSuccess: ");
                    postMqttState(MqttConstants.MQTT_CONNECT_SUCCESS,"");
                    if (listener != null) {
                        listener.onConnectSuccess();
                    }
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    Log.i(TAG, "onFailure: ");
                    postMqttState(MqttConstants.MQTT_CONNECT_FAIL,throwable.getMessage());
                    if (listener != null) {
                        listener.onConnectFail();
                    }
                }
            });
        } catch (MqttException e) {
            // A synchronous MqttException is reported the same way as an async failure.
            postMqttState(MqttConstants.MQTT_CONNECT_FAIL, e.getMessage());
            if (listener != null) {
                listener.onConnectFail();
            }
        }
    }

    public void postMqttState(String state, String msg) {
        MqttStateEntity entity = new MqttStateEntity();
        entity.setState(state);
        entity.setMsg(msg);
        org.greenrobot.eventbus.EventBus.getDefault().post(entity);
    }

    public void disconnect() {
        if (mMqttClient != null) {
            try {
                // Resources are unregistered before disconnect and close. Any exception is only
                // logged, and the field is cleared regardless, so the next connect creates a new
                // client.
                mMqttClient.unregisterResources();
                mMqttClient.disconnect();
                mMqttClient.close();
            } catch (Exception e) {
                Log.w(TAG, "MQTT raises error while disconnecting from broker:" + e.toString());
            }
            mMqttClient = null;
        } else {
            Log.w(TAG, "MQTT client is null");
        }
    }

    /**
     * The asynchronous variant keeps the client object and does not close it, so a later connect
     * reuses it. With no client, the callback is told success at once.
     */
    public void disconnect(final IMqttActionListener callback) {
        if (mMqttClient != null) {
            try {
                mMqttClient.unregisterResources();
                mMqttClient.disconnect(null, callback);
            } catch (Exception e) {
                Log.w(TAG, "MQTT raises error while disconnecting from broker");
            }
        } else {
            callback.onSuccess(null);
            Log.w(TAG, "MQTT client is null");
        }
    }

    /**
     * Reports failure through the callback when there is no client or the list is null. A client
     * that is not connected returns without calling the callback at all.
     */
    synchronized void subscribe(Subscription[] subscribeList, final ModuleManager.ActionCallback callback) {

        if (mMqttClient == null) {
            if (callback != null) {
                callback.onFail(ModuleManager.Action.SUBSCRIBE, new MqttUnsupportedOperationException("client not initialized"));
            }
            return;
        }
        if (subscribeList == null) {
            if (callback != null) {
                callback.onFail(ModuleManager.Action.SUBSCRIBE, new MqttUnsupportedOperationException("empty subscription"));
            }
            return;
        }
        // Topics and QoS values go into parallel arrays with matching indexes. For example, slot 2
        // of MqttAppManager's list becomes topics[2], and qoss[2] holds EXACTLY_ONCE's value.
        String[] topics = new String[subscribeList.length];
        int[] qoss = new int[subscribeList.length];

        int i = 0;
        for (Subscription subscription : subscribeList) {
            topics[i] = subscription.getTopic().getLiteral();
            qoss[i] = subscription.getQos().value;
            Log.i(TAG, "subscribe: topics = " + topics[i]);
            i++;
        }

        try {
            if (this.isConnected()) {
                mMqttClient.subscribe(topics, qoss, null, new IMqttActionListener() {
                    public void onSuccess(IMqttToken iMqttToken) {
                        if (callback != null) {
                            callback.onSuccess(ModuleManager.Action.SUBSCRIBE);
                        }
                    }

                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        if (callback != null) {
                            callback.onFail(ModuleManager.Action.SUBSCRIBE, new Exception(throwable));
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(ModuleManager.Action.SUBSCRIBE, e);
            }
        }
    }

    /**
     * Mirrors subscribe, with the same null checks and the same silent no-op when not connected.
     * Only topic literals are sent, so each Subscription's QoS is ignored.
     */
    synchronized void unsubscribe(Subscription[] subscribeList, final ModuleManager.ActionCallback callback) {
        if (mMqttClient == null) {
            if (callback != null) {
                callback.onFail(ModuleManager.Action.UNSUBSCRIBE, new MqttUnsupportedOperationException("client not initialized"));
            }
            return;
        }
        if (subscribeList == null) {
            if (callback != null) {
                callback.onFail(ModuleManager.Action.UNSUBSCRIBE, new MqttUnsupportedOperationException("empty un-subscription"));
            }
            return;
        }
        String[] topics = new String[subscribeList.length];
        int i = 0;
        for (Subscription subscription : subscribeList) {
            topics[i++] = subscription.getTopic().getLiteral();
        }
        try {
            if (this.isConnected()) {
                mMqttClient.unsubscribe(topics, null, new IMqttActionListener() {
                    public void onSuccess(IMqttToken iMqttToken) {
                        if (callback != null) {
                            callback.onSuccess(ModuleManager.Action.UNSUBSCRIBE);
                        }
                    }

                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        if (callback != null) {
                            callback.onFail(ModuleManager.Action.UNSUBSCRIBE, new Exception(throwable));
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(ModuleManager.Action.UNSUBSCRIBE, e);
            }
        }
    }

    public MqttAndroidClient getMqttClient() {
        return mMqttClient;
    }

    public void setmMqttClient(MqttAndroidClient mMqttClient) {
        this.mMqttClient = mMqttClient;
    }

    /**
     * Any exception from the client's isConnected is treated as not connected.
     */
    public boolean isConnected() {
        if (mMqttClient != null) {
            try {
                return mMqttClient.isConnected();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

}

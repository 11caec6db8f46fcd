/*
 * Handles "MQTT" messages of type 5001. When the attachment array's text contains this device's
 * stored MQTT client id, it unsubscribes the user's topics, disconnects MQTT and sends an explicit
 * logout broadcast. Other types and other clients' ids are ignored, and failures are dropped.
 */
package com.live.android.erliaorio.mqtt.messages.processors.app;

import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.broadcast.LogoutBroadcast;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.mqtt.managers.MqttAppManager;
import com.live.android.erliaorio.mqtt.managers.MqttManager;
import com.live.android.erliaorio.mqtt.messages.processors.AbstractMessageProcessor;
import com.live.android.erliaorio.utils.LogDataUtils;

/**
 * MQTT踢出消息处理器
 *
 */
public class KickMsgProcessor extends AbstractMessageProcessor {
    private static final String TAG = KickMsgProcessor.class.getName();

    public KickMsgProcessor() {
        super();
    }

    @Override
    public void process(String topic, JsonElement data) {
        try {
            if (data.isJsonObject()) {
                JsonObject body = data.getAsJsonObject();

                int type = body.get(
                        "type").getAsInt();
                if (type == 5001) {

                    // A non-array attachment throws, and the catch ends processing.
                    JsonArray attachment = body.get(
                            "attachment").getAsJsonArray();

                    // The client id comes from the client_preferences store under mqtt_clientid.
                    String clientId = ErliaoApplication.getInstance()
                            .getSharedPreferences(
                                    "client_preferences", 0)
                            .getString("mqtt_clientid", "");

                    // Matching is a substring test on the array's JSON text rather than a
                    // per-element comparison.
                    if (attachment != null
                            && attachment.toString().contains(clientId)) {
                        // Unsubscribing runs before disconnect, while the connection is still up.
                        MqttAppManager
                                .manager()
                                .unsubscribeAll(
                                        UserInfoSharedPreference.getUserInfoLong(
                                                ErliaoApplication.getInstance(),
                                                "uid", 0L));
                        MqttManager.getInstance().disconnect();
                        // The component is set, so the intent reaches only LogoutBroadcast,
                        // carrying the type.
                        Intent intent = new Intent("com.live.android.erliaorio.action.logout");
                        intent.putExtra("type", type);
                        intent.setComponent(new ComponentName(ErliaoApplication.getInstance(), LogoutBroadcast.class));
                        ErliaoApplication.getInstance().sendBroadcast(intent);
                    }
                }
            } else {
                LogDataUtils.printlnData("Mqtt body is not a Json");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public String getMessageAction() {
        // Receives payloads whose action is MQTT.
        return "MQTT";
    }

    @Override
    public int getProcessType() {
        return 0;
    }
}

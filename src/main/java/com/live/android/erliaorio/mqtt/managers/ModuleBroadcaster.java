/*
 * Base class with helpers that send an Android broadcast Intent for a given action, either bare or
 * carrying a Throwable.
 */
package com.live.android.erliaorio.mqtt.managers;

import android.content.Context;
import android.content.Intent;

import com.live.android.erliaorio.mqtt.constants.MqttConstants;

abstract class ModuleBroadcaster {
    protected void broadcast(Context context, String action) {
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    /**
     * This method is package-private, so only classes in this package can call it; the Throwable
     * goes into the Intent as a Serializable extra.
     */
    void broadcastError(Context context, String action, Throwable throwable) {
        Intent intent = new Intent(action);
        intent.putExtra(MqttConstants.MQTT_BROADCAST_EXTRA_KEY_ERROR, throwable);
        context.sendBroadcast(intent);
    }
}

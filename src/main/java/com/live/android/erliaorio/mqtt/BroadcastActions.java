/*
 * Holds MQTT broadcast constant strings, and its private constructor stops the class from being
 * instantiated.
 */
package com.live.android.erliaorio.mqtt;

public class BroadcastActions {

    private static final String DOMAIN = "com.example.im.app";
    private static final String MQTT = DOMAIN + ".mqtt.";

    /**
     * MQTT
     */
    public static final String MQTT_BROADCAST_EXTRA_KEY_ERROR = "error";

    private BroadcastActions() {
    }

}

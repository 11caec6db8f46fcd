/*
 * Holds the shared-preferences file name and the keys for stored broker settings. It also holds
 * the action names for MQTT state broadcasts.
 */
package com.live.android.erliaorio.mqtt.constants;

public class MqttConstants {
    //SharePreference
    public static final String SHARED_PREFERENCE_NAME = "client_preferences";
    public static final String MQTT_HOST = "mqtt_host";
    public static final String MQTT_PORT_TCP = "mqtt_port_tcp";
    public static final String MQTT_PORT_SSL = "mqtt_port_ssl";
    public static final String MQTT_USERNAME = "mqtt_username";
    public static final String MQTT_PWD = "mqtt_pwd";
    public static final String MQTT_CLIENTID = "mqtt_clientid";

    //MQTT Broadcast
    private static final String DOMAIN = "com.example.app";
    /**
     * Each broadcast action is this prefix plus a suffix, so MQTT + "connectSuccess" gives
     * "com.example.app.mqtt.connectSuccess".
     */
    private static final String MQTT = DOMAIN + ".mqtt.";
    public static final String MQTT_CONNECT_SUCCESS = MQTT + "connectSuccess";
    public static final String MQTT_CONNECT_FAIL = MQTT + "connectFail";
    public static final String MQTT_RECONNECT = MQTT + "reconnect";
    public static final String MQTT_DELIVERY_COMPLETE = MQTT + "deliveryComplete";
    public static final String MQTT_DISCONNECT = MQTT + "disconnect";
    /**
     * Intent extra key under which broadcastError stores its Throwable.
     */
    public static final String MQTT_BROADCAST_EXTRA_KEY_ERROR = "error";
}

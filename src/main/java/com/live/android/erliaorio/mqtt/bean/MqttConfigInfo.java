/*
 * Serializable holder of MQTT login fields, with the port kept as a String rather than a number.
 */
package com.live.android.erliaorio.mqtt.bean;

import java.io.Serializable;

public class MqttConfigInfo implements Serializable {
    public long uid;
    public String username;
    public String pwd;
    public String clientId;
    public String port;
    public String host;
}

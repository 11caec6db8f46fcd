/*
 * Plain mutable holder with two string fields and their getters and setters; both stay null until
 * set.
 */
package com.live.android.erliaorio.mqtt.constants;

/**
 * MQTT 连接状态事件（EventBus）：state 为 MqttConstants 中的状态，msg 为说明。
 */
public class MqttStateEntity {
    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

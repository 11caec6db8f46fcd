/*
 * Maps the three MQTT delivery levels to the integers 0, 1 and 2 that the protocol uses.
 */
package com.live.android.erliaorio.mqtt;

public enum Qos {
    AT_MOST_ONCE(0), // 至多一次
    AT_LEAST_ONCE(1), // 至少一次
    EXACTLY_ONCE(2);// 有且一次

    public int value;

    Qos(int value) {
        this.value = value;
    }
}

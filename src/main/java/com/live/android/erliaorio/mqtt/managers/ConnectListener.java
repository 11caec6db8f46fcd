/*
 * Callback pair that MqttManager.connect uses to report a connection result.
 */
package com.live.android.erliaorio.mqtt.managers;

public interface ConnectListener {
    void onConnectSuccess();

    void onConnectFail();
}

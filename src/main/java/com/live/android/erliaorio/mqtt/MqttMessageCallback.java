/*
 * Two-outcome callback: onSuccess carries no data, and onFail carries an error message.
 */
package com.live.android.erliaorio.mqtt;

public interface MqttMessageCallback {

    void onSuccess();

    void onFail(String errorMsg);

}

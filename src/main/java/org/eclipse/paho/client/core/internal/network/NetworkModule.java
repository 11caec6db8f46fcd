package org.eclipse.paho.client.core.internal.network;

/**
 * A transport to the server (tcp, ssl, websocket): paho mqttv3's own NetworkModule under this
 * package's name.
 */
public interface NetworkModule extends org.eclipse.paho.client.mqttv3.internal.NetworkModule {
}

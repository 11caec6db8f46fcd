package org.eclipse.paho.client.core;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;

/**
 * The persistence a client keeps its in-flight messages in: paho mqttv3's own
 * MqttClientPersistence under this package's name.
 */
public interface ClientPersistence extends MqttClientPersistence {
}

/*
 * Exposes the identifier a client uses in its session with the server.
 */
package org.eclipse.paho.client.core;

/**
 * The session a client holds with its server.
 */
public interface ClientSession {

    String getClientId();
}

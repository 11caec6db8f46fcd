/*
 * Read-only description of a connection: endpoint, type, retry counts, flags, timeout and session
 * key.
 */
package anet.channel.connect;

public interface ConnectionInfo {
    int getId();

    String getHost();

    int getPort();

    int getType();

    int getRetryCount();

    int getMaxRetries();

    int getFlags();

    int getTimeout();

    SessionKey getSessionKey();
}

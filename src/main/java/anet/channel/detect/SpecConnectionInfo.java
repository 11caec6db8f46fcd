/*
 * Adapts a ConnectionSpec.Info and a SessionKey to the ConnectionInfo interface, reading the host,
 * retry limits and id from the spec and its settings.
 */
package anet.channel.detect;

import anet.channel.connect.ConnectionInfo;
import anet.channel.connect.ConnectionSpec;
import anet.channel.connect.SessionKey;

final class SpecConnectionInfo implements ConnectionInfo {
    final ConnectionSpec.Info info;
    final SessionKey sessionKey;

    SpecConnectionInfo(ConnectionSpec.Info info, SessionKey sessionKey) {
        this.info = info;
        this.sessionKey = sessionKey;
    }

    @Override
    public String getHost() {
        return info.host;
    }

    @Override
    public int getMaxRetries() {
        // maxRetries and retryCount are separate settings fields, and each is returned unchanged.
        return info.settings.maxRetries;
    }

    @Override
    public SessionKey getSessionKey() {
        return sessionKey;
    }

    @Override
    public int getId() {
        return info.settings.id;
    }

    @Override
    public int getRetryCount() {
        return info.settings.retryCount;
    }

    /**
     * Timeout, flags, port and type are fixed here regardless of the spec, at 0, 0, 2 and 1.
     */
    @Override
    public int getTimeout() {
        return 0;
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public int getPort() {
        return 2;
    }

    @Override
    public int getType() {
        return 1;
    }
}

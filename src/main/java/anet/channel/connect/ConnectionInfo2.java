/*
 * Describes one connection target: a fixed host, port and SessionKey, plus timeout, retry and
 * heartbeat settings that can change. Instances come only from the static factories. fromConfig
 * derives the SessionKey from a config and passes everything to create, which returns null on bad
 * input. Equality and hashing use only host, port and strategy, so two entries that differ only in
 * their timeouts are equal.
 */
package anet.channel.connect;

import android.text.TextUtils;

import java.io.Serializable;

class ConnectionInfo2 implements ConnectionInfo, Serializable {
    public final String host;
    public final int port; //port
    public final SessionKey strategy;

    /**
     * toString marks the entry with (*) when this flag is 0; new entries start at 1.
     */
    volatile int enabled = 1; //enable flag
    volatile int level = 1;
    public volatile int readTimeout;
    public volatile int writeTimeout;
    public volatile int heartbeat;
    public volatile int retries;
    /**
     * Transient, so it is not serialized and reads back as false after deserialization.
     */
    transient boolean closed;

    /**
     * Private, so every instance must pass the host, port and strategy checks in create.
     */
    private ConnectionInfo2(String host, int port, SessionKey strategy, int readTimeout, int writeTimeout, int retries, int heartbeat){
        this.host = host;
        this.port = port;
        this.strategy = strategy;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.retries = retries;
        this.heartbeat = heartbeat;
    }

    static ConnectionInfo2 fromConfig(String hostDomain, ConnectionSpec.Config config) {
        SessionKey strategy = SessionKey.fromSpec(config);
        // A config that yields no SessionKey gives no entry, so callers must handle null.
        if (strategy == null) {
            return null;
        }
        return create(hostDomain, config.port, strategy, config.readTimeout, config.writeTimeout, config.retries, config.heartbeat);
    }

    /**
     * Create {@link ConnectionInfo} instance based on given arguments.
     *
     * @param host       the host
     * @param port       the should connect port
     * @param strategy   the session key
     * @return a ConnectionInfo instance, or null when host is empty, strategy is null or port is not positive
     */
    static ConnectionInfo2 create(String host, int port, SessionKey strategy, int readTimeout, int writeTimeout, int retries, int heartbeat) {
        // An empty or null host, a null strategy, or a port of 0 or below each yield null.
        if (TextUtils.isEmpty(host) || strategy == null || port <= 0) {
            return null;
        }
        ConnectionInfo2 connInfo = new ConnectionInfo2(host, port, strategy, readTimeout, writeTimeout, retries, heartbeat);
        return connInfo;
    }

    @Override
    public String toString() {
        // An entry for host a.b on port 443 prints as {a.b 443 S}, or as {a.b(*) 443 S} when
        // disabled, where S is the strategy's own text.
        StringBuilder sb = new StringBuilder(32);
        sb.append('{');
        sb.append(host);
        if (enabled == 0) {
            sb.append("(*)");
        }
        sb.append(' ').append(port).append(' ').append(strategy).append('}');
        return sb.toString();
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public int getType() {
        return enabled;
    }

    @Override
    public int getPort() {
        return level;
    }

    @Override
    public int getMaxRetries() {
        return port;
    }

    @Override
    public SessionKey getSessionKey() {
        return strategy;
    }

    @Override
    public int getId() {
        return readTimeout;
    }

    @Override
    public int getRetryCount() {
        return writeTimeout;
    }

    @Override
    public int getTimeout() {
        return retries;
    }

    @Override
    public int getFlags() {
        return heartbeat;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ConnectionInfo2)) {
            return false;
        }
        ConnectionInfo2 node = (ConnectionInfo2) obj;
        // Host and strategy are dereferenced without null checks; create guarantees that neither
        // is null.
        if (port != node.port || !host.equals(node.host) || !strategy.equals(node.strategy)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines exactly the fields that equals compares, so equal entries always hash alike.
        int hash = 17;
        hash = 31 * hash + host.hashCode();
        hash = 31 * hash + port;
        hash = 31 * hash + strategy.hashCode();
        return hash;
    }

    public int hash() {
        return hashCode();
    }
}

package anet.channel.connect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The connections known per host. Registering a config that matches a known connection (same
 * host, port and session key) updates it in place instead of adding a second one.
 */
public class ConnectionRegistry implements Serializable {

    interface Filter {
        boolean success(Object node);
    }

    private final Map<String, List<ConnectionInfo2>> entries = new HashMap<>();

    /**
     * Returns the registered connection, or null when the config gives no session key or an
     * invalid host or port.
     */
    public synchronized ConnectionInfo register(String host, ConnectionSpec.Config config) {
        SessionKey strategy = SessionKey.fromSpec(config);
        if (strategy == null) {
            return null;
        }
        List<ConnectionInfo2> list = entries.get(host);
        ConnectionInfo2 existing = find(list, new EntryMatcher(this, config, host, strategy));
        if (existing != null) {
            existing.readTimeout = config.readTimeout;
            existing.writeTimeout = config.writeTimeout;
            existing.retries = config.retries;
            existing.heartbeat = config.heartbeat;
            return existing;
        }
        ConnectionInfo2 created = ConnectionInfo2.fromConfig(host, config);
        if (created == null) {
            return null;
        }
        if (list == null) {
            list = new ArrayList<>();
            entries.put(host, list);
        }
        list.add(created);
        return created;
    }

    public synchronized List<ConnectionInfo> get(String host) {
        List<ConnectionInfo2> list = entries.get(host);
        return list == null ? new ArrayList<ConnectionInfo>() : new ArrayList<ConnectionInfo>(list);
    }

    public synchronized void remove(String host) {
        entries.remove(host);
    }

    private static ConnectionInfo2 find(List<ConnectionInfo2> list, Filter filter) {
        if (list == null) {
            return null;
        }
        for (ConnectionInfo2 node : list) {
            if (filter.success(node)) {
                return node;
            }
        }
        return null;
    }
}

package anet.channel.connect;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What is known under one network key: the connections per host and each connection's recent
 * results. dirty marks state not yet written to storage.
 */
class SessionState implements Serializable {
    private static final long serialVersionUID = 1L;

    final String key;
    final ConnectionRegistry registry = new ConnectionRegistry();
    final Map<String, FailureRecord> records = new HashMap<>();
    volatile boolean dirty;

    SessionState(String key) {
        this.key = key;
    }

    synchronized FailureRecord recordFor(ConnectionInfo info) {
        // a registered connection is told apart by its port too; a probe's spec by host alone
        String id = info.getSessionKey() + "@" + info.getHost()
                + (info instanceof ConnectionInfo2 ? ":" + ((ConnectionInfo2) info).port : "");
        FailureRecord record = records.get(id);
        if (record == null) {
            record = new FailureRecord();
            records.put(id, record);
        }
        return record;
    }
}

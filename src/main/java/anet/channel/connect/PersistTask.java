/*
 * Writes one session entry to storage only when it is marked dirty, then clears the flag, so
 * entries that have not changed since they were last written are skipped on later runs.
 */
package anet.channel.connect;

import anet.channel.storage.PersistRequest;

import java.io.Serializable;
import java.util.Map;

class PersistTask implements Runnable {
    final SessionStore.Sessions sessions;
    final Map.Entry entry;

    PersistTask(SessionStore.Sessions sessions, Map.Entry entry) {
        this.sessions = sessions;
        this.entry = entry;
    }

    @Override
    public void run() {
        SessionState data = (SessionState) entry.getValue();
        if (!data.dirty) {
            return;
        }

        PersistRequest request = new PersistRequest(1);
        request.key = data.key;
        StorageUtils.persist((Serializable) entry.getValue(), data.key, request);
        // This is cleared only after persist returns, so if persist throws, the entry stays dirty.
        data.dirty = false;
    }
}

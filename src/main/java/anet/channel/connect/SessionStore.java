package anet.channel.connect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Session states per network key, the most recent few kept in memory and the rest in storage;
 * plus the host -> session key cache that CacheManager mirrors into.
 */
class SessionStore {
    final Map<String, SessionKey> cache = new ConcurrentHashMap<>();
    final Sessions sessions = new Sessions();

    /**
     * Keeps up to 3 states; the eldest is written out as it drops out.
     */
    static class Sessions extends LinkedHashMap<String, SessionState> {
        Sessions() {
            super(4, 0.75f, true);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, SessionState> eldest) {
            if (size() > 3) {
                new PersistTask(this, eldest).run();
                return true;
            }
            return false;
        }
    }

    /**
     * Makes key's state present: read back from storage when not in memory (or always when
     * force), else a new empty state.
     */
    synchronized SessionState refresh(String key, boolean force) {
        SessionState state = sessions.get(key);
        if (state != null && !force) {
            return state;
        }
        if (state == null || !state.dirty) {
            Serializable stored = StorageUtils.restore(key);
            if (stored instanceof SessionState) {
                state = (SessionState) stored;
            } else if (state == null) {
                state = new SessionState(key);
            }
            sessions.put(key, state);
        }
        return state;
    }

    /**
     * Writes every changed state to storage.
     */
    synchronized void stop() {
        List<Map.Entry<String, SessionState>> all = new ArrayList<>(sessions.entrySet());
        for (Map.Entry<String, SessionState> entry : all) {
            new PersistTask(sessions, entry).run();
        }
    }
}

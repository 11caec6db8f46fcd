/*
 * Keeps one process-wide map from host to SessionKey behind a lazily created singleton, and copies
 * each non-null put into the default resolver's store cache when that resolver is active.
 */
package anet.channel.connect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    Map<String, SessionKey> entries = new ConcurrentHashMap<>(); //content: host -> strategy

    /**
     * The JVM initializes this holder class only on the first getInstance call, and does so
     * thread-safely.
     */
    static class Holder {
        static CacheManager instance = new CacheManager();
    }

    public static CacheManager getInstance() {
        return Holder.instance;
    }

    public void put(String host, SessionKey option) {
        if (option == null) {
            return;
        }
        entries.put(host, option);
        // Any failure while copying is dropped, because the local map already holds the entry.
        try {
            Storage resolver = ResolverProvider.getInstance();
            if (resolver instanceof DefaultResolver) {
                ((DefaultResolver)resolver).store.cache.put(host, option);
            }
        } catch (Exception e) {

        }
    }

    public SessionKey get(String host) {
        return entries.get(host);
    }
}

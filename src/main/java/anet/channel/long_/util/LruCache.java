/*
 * Map capped at maxSize that drops the least recently accessed entry whenever an insert pushes its
 * size past the cap.
 */
package anet.channel.long_.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K,V> extends LinkedHashMap<K, V> {

    private int maxSize;

    public LruCache(int maxSize) {
        super(maxSize + 1, 1.0f, true /*accessOrder*/);

        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if (size() > maxSize) {
            return shouldEvict(eldest);
        }
        return false;
    }

    /**
     * Overriding this to return false keeps the eldest entry, and the map then grows beyond
     * maxSize.
     */
    public boolean shouldEvict(Map.Entry<K, V> eldest) {
        return true;
    }
}

/*
 * URL-keyed cache interface, plus the serializable entry holding body bytes, validators, headers
 * and expiry time.
 */
package anetwork.channel.cache;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface CacheStore {

  CacheEntry getEntry(String url);

  void putEntry(String url, CacheEntry entry);

  class CacheEntry implements Serializable {

    public byte[] data;

    public long lastModified;
    public String etag;
    public long serverTime = 0;

    public long expireTime = 0;

    public Map<String, List<String>> responseHeaders = Collections.EMPTY_MAP;


    /**
     * Fresh while the current time is at or before expireTime; the default 0 makes an entry stale.
     */
    public boolean isFresh() {
      return System.currentTimeMillis() <= expireTime;
    }
  }
}

/*
 * Keeps a static list of matcher and store pairs and returns the store of the first matcher that
 * accepts a request. Lookups hold the read lock, so many threads can search at once.
 */
package anetwork.channel.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CacheRegistry {

  private static List<RegistryEntry> entries = new ArrayList<>();

  private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
  private static final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
  private static final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

  public static CacheStore findEntry(String url, Map<String, String> requestHeaders) {
    try {
      readLock.lock();
      // List order decides: the first matching entry wins even if a later one also matches, and an
      // empty list or no match returns null.
      for (RegistryEntry registryEntry : entries) {
        if (registryEntry.matcher.matches(url, requestHeaders)) {
          return registryEntry.entry;
        }
      }
    } finally {
      readLock.unlock();
    }

    return null;
  }

  private static class RegistryEntry implements Comparable<RegistryEntry> {

    CacheMatcher matcher;
    CacheStore entry;
    int priority;

    @Override
    public int compareTo(RegistryEntry o) {
      return comparePriority(o);
    }

    public int comparePriority(RegistryEntry another) {
      // Example: priorities 3 and 5 give -2, so the priority-3 entry sorts first.
      return priority - another.priority;
    }
  }
}

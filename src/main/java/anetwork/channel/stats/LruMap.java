/*
 * Insertion-ordered map that evicts its oldest entry once a put makes it hold more than 100.
 */
package anetwork.channel.stats;

import java.util.LinkedHashMap;
import java.util.Map;

class LruMap extends LinkedHashMap<String, String> {
  LruMap(JsonStatsReporter statsReporter) {
    super();
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
    return size() > 100;
  }
}

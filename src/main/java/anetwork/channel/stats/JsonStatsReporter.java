/*
 * Records each network stat as a small JSON string under its request key, in a synchronized map
 * that keeps at most 100 entries. A lazily loaded holder class creates the single instance.
 */
package anetwork.channel.stats;

import anet.channel.util.StringUtils;
import anetwork.channel.stat.NetworkStat;

import java.util.Collections;
import java.util.Map;

class JsonStatsReporter implements StatsReporter {
  private Map<String, String> entries = Collections.synchronizedMap(new LruMap(this));

  public static JsonStatsReporter getInstance() {
    return Holder.INSTANCE;
  }

  private JsonStatsReporter() {

  }

  private static class Holder {

    public static JsonStatsReporter INSTANCE = new JsonStatsReporter();
  }

  @Override
  public void report(String key, NetworkStat networkStat) {
    // Blank keys are dropped without recording anything.
    if (!StringUtils.isBlank(key)) {
      StringBuilder builder = new StringBuilder(48);
      // Example: oneWayTime 12 and totalSize 300 give {"oneWayTime" : 12, "totalSize" : 300}.
      builder.append("{\"oneWayTime\" : ").append(networkStat.oneWayTime)
          .append(", \"totalSize\" : ").append(networkStat.totalSize).append("}");
      entries.put(key, builder.toString());
    }
  }
}

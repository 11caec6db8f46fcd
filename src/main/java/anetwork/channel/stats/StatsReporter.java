/*
 * Callback that records a network stat under a string key.
 */
package anetwork.channel.stats;

import anetwork.channel.stat.NetworkStat;

public interface StatsReporter {

  void report(String key, NetworkStat networkStat);
}

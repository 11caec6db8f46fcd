/*
 * Static access point that returns the shared JSON stats reporter singleton.
 */
package anetwork.channel.stats;

public class StatsReporters {

  public static StatsReporter getReporter() {
    return JsonStatsReporter.getInstance();
  }
}

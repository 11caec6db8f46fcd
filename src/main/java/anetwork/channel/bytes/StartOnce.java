/*
 * Starts the bandwidth controller singleton at most once per process; the compare-and-set flag
 * turns every later call into a no-op.
 */
package anetwork.channel.bytes;

import anet.channel.bandwidth.BandwidthController;

import java.util.concurrent.atomic.AtomicBoolean;

public class StartOnce {

  static AtomicBoolean started = new AtomicBoolean(false);

  public synchronized static void start() {
    if (started.compareAndSet(false, true)) {
      BandwidthController.getInstance().start();
    }
  }
}

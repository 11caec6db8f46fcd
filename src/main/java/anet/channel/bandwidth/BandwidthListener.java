/*
 * Receives a Slow or Fast state each time a gate's speed classification flips.
 */
package anet.channel.bandwidth;

public interface BandwidthListener {
    void onStateChanged(BandwidthState state);
}

package anet.channel.stat;

/**
 * Outcome of one detection probe; its monitor is what the probing thread waits on.
 */
public class ConnectResult {
    /** milliseconds until the first session event, 0 while none came */
    public volatile long connectTime;
    /** 1 once connected, 0 otherwise */
    public volatile int connectState;
    /** extra code of a failure event, or the probe request's HTTP status (negative if it got none) */
    public volatile int eventExtra;
}

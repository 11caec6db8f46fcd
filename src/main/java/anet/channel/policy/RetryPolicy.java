package anet.channel.policy;

/**
 * Back-off between retries: the n-th retry (from 0) waits (n + 1) times the base delay.
 */
public class RetryPolicy {
    public static final RetryPolicy DEFAULT = new RetryPolicy(1000);

    private final long baseDelayMillis;

    public RetryPolicy(long baseDelayMillis) {
        this.baseDelayMillis = baseDelayMillis;
    }

    public long delayFor(int retried) {
        return baseDelayMillis * (retried + 1);
    }
}

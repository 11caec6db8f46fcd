/*
 * Holds one session's settings in final fields, and can be built only through the static create
 * factory because the constructor is private.
 */
package anet.channel;

import anet.channel.policy.RetryPolicy;

public class SessionConfig {
    public final String      key;
    public final boolean     retry;
    public final RequestInfo handler;
    public final boolean     cached;
    public final RetryPolicy policy;
    public final ResultListener callback;
    
    /**
     * Arguments come as cached then retry, unlike the field order; create passes them to the
     * constructor in that same order, so each flag reaches its own field.
     */
    public static SessionConfig create(String key, boolean cached, boolean retry, RequestInfo handler, RetryPolicy policy, ResultListener callback) {
        return new SessionConfig(key, cached, retry, handler, policy, callback);
    }
    
    private SessionConfig(String key, boolean cached, boolean retry, RequestInfo handler, RetryPolicy policy, ResultListener callback) {
        this.key = key;
        this.retry = retry;
        this.handler = handler;
        this.cached = cached;
        this.policy = policy;
        this.callback = callback;
    }
}

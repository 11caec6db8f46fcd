/*
 * Holds one authentication's settings as values fixed at construction. The getters only return
 * them; nothing here checks or changes them.
 */
package com.alipay.zoloz.toyger.auth.config;

/**
 * Settings of one face authentication: whether the case is on, the server's config token and
 * request id, and the time allowed (seconds).
 */
public class AuthConfig {

    private final boolean caseEnabled;
    private final String configToken;
    private final String requestId;
    /**
     * Zero or negative timeouts are stored as given; no range is enforced.
     */
    private final int timeout;

    public AuthConfig(boolean caseEnabled, String configToken, String requestId, int timeout) {
        this.caseEnabled = caseEnabled;
        this.configToken = configToken;
        this.requestId = requestId;
        this.timeout = timeout;
    }

    public boolean isCaseEnabled() {
        return caseEnabled;
    }

    public String getConfigToken() {
        return configToken;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getTimeout() {
        return timeout;
    }
}

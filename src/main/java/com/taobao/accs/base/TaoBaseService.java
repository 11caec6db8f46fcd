/*
 * Abstract base that adds only TokenCallback to ServiceListener: the hook that answers a token
 * request with a token, or with a code and a message.
 */
package com.taobao.accs.base;

/**
 * Base of business services that listen on the ACCS channel.
 */
public abstract class TaoBaseService implements ServiceListener {

    /**
     * Told the token of a token request.
     */
    public interface TokenCallback {
        void onToken(String token);

        void onFailure(int errorCode, String message);
    }
}

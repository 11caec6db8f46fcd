/*
 * Receives one-key login results: errors, whether the authorization page opened, and the token.
 */
package com.live.android.erliaorio.cache.login;

/**
 * 一键登录结果回调
 */
public interface LoginCallback {

    void onError(String error);

    void onVerified(boolean verified);

    void onToken(int code, String token);
}

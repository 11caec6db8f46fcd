/*
 * Stand-in for China Mobile's one-key login SDK (com.cmic.sso.sdk), which can't be had: the token
 * result callback of AuthnHelper.loginAuth.
 */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int code, JSONObject json);
}

/*
 * Stand-in for China Mobile's one-key login SDK (com.cmic.sso.sdk): the login button click
 * callbacks carried by AuthThemeConfig.
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONObject;

public interface LoginClickListener {
    void onLoginClickStart(Context context, JSONObject json);

    void onLoginClickComplete(Context context, JSONObject json);
}

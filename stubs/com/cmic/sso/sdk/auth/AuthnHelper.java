/*
 * Stand-in for China Mobile's one-key login SDK (com.cmic.sso.sdk.auth.AuthnHelper), a sign-in
 * service that can't be had. It shows no page: loginAuth gives a token for the SIM's own number
 * (TelephonyManager line 1), or resultCode 200002 when the SIM reports none. The token carries the
 * number (stand-in format "CM.<base64url number>.<nonce>") so the one-key login server stand-in can
 * tell it from what it is sent.
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONObject;

import java.util.UUID;

public class AuthnHelper {
    private static volatile AuthnHelper instance;
    private final Context context;

    private AuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One helper per application, as the SDK keeps one (a later Application, as each test has, gets its own). */
    public static AuthnHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            synchronized (AuthnHelper.class) {
                if (instance == null || instance.context != app) {
                    instance = new AuthnHelper(app);
                }
            }
        }
        return instance;
    }

    /** Drops the prefetched number; the stand-in keeps none. */
    public void delScrip() {
    }

    /** The theme of the carrier's auth page; the stand-in shows none. */
    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    /** The token answer is immediate, so no time-out applies. */
    public void setOverTime(long millis) {
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        JSONObject json = new JSONObject();
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            if (TextUtils.isEmpty(number)) {
                json.put("resultCode", 200002);
                json.put("resultDesc", "无法获取本机号码");
            } else {
                json.put("resultCode", 103000);
                json.put("resultDesc", "成功");
                json.put("token", "CM." + Base64.encodeToString(number.getBytes("utf-8"),
                        Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING) + "." + UUID.randomUUID());
            }
        } catch (Exception e) {
            listener.onGetTokenComplete(200002, null);
            return;
        }
        listener.onGetTokenComplete(json.optInt("resultCode"), json);
    }

    /** Closes the carrier's auth page; the stand-in shows none. */
    public void quitAuthActivity() {
    }
}

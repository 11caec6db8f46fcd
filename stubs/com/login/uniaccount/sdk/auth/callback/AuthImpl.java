/*
 * Stand-in for China Unicom's uniaccount auth core (com.login.uniaccount.sdk.auth.callback.AuthImpl),
 * a sign-in service that can't be had. startAuth answers through the SDK's CallbackDispatcher
 * (which AuthSdk hands the caller's callback to) with, for the SIM's own number (TelephonyManager
 * line 1), the masked mobile and an accessCode that carries the number (stand-in format
 * "CU.<base64url number>.<nonce>", which the one-key login server stand-in reads); resultCode 1 when
 * the SIM reports no number. Without init (no context) it throws, as AuthSdk expects.
 */
package com.login.uniaccount.sdk.auth.callback;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.braviro.uniaccount.auth.ResultCallback;
import com.braviro.uniaccount.auth.callback.CallbackDispatcher;

import org.json.JSONObject;

import java.util.UUID;

public class AuthImpl {
    private static volatile AuthImpl instance;
    private Context context;

    public static AuthImpl getInstance() {
        if (instance == null) {
            synchronized (AuthImpl.class) {
                if (instance == null) {
                    instance = new AuthImpl();
                }
            }
        }
        return instance;
    }

    public boolean init(Context context, String appId, String appSecret) {
        this.context = context.getApplicationContext();
        return !TextUtils.isEmpty(appId);
    }

    /** type 1 = login, 2 = number auth; both answer the same way here. */
    public void startAuth(Context context, int timeout, int type, ResultCallback callback) throws Exception {
        if (context == null || this.context == null) {
            throw new IllegalStateException("not initialized");
        }
        // The number comes straight from the SIM here, with no request to the operator's gateway,
        // so timeout and type are never used; the real Unicom SDK obtains the access code from the
        // carrier over the mobile network.
        String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(number)) {
            json.put("resultCode", 1);
            json.put("resultMsg", "无法获取本机号码");
            json.put("resultData", "");
        } else {
            JSONObject data = new JSONObject();
            data.put("accessCode", "CU." + Base64.encodeToString(number.getBytes("utf-8"),
                    Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING) + "." + UUID.randomUUID());
            data.put("mobile", number.length() > 7
                    ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number);
            json.put("resultCode", 0);
            json.put("resultMsg", "成功");
            json.put("resultData", data);
        }
        json.put("traceId", UUID.randomUUID().toString());
        json.put("operatorType", "CU");
        CallbackDispatcher.getInstance().sendResult(json.toString());
    }
}

// Stand-in for the Alipay identity-verify SDK entry com.alipay.mobile.android.verify.sdk.ServiceFactory
// (not served by any registry). Plain stand-in: the Alipay app that would do the face check can't be
// had, so every verification answers "not verified" (resultStatus 6001, cancelled); the outcome the
// app acts on still comes from its own server query.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    public static final String STATUS_NOT_VERIFIED = "6001";

    private static final ServiceFactory INSTANCE = new ServiceFactory();

    public static ServiceFactory build() {
        return INSTANCE;
    }

    /** Device code the SDK would add to the request; the stand-in has no device check. */
    public String getBizCode(Context context) {
        return "";
    }

    public void startService(Activity activity, JSONObject request, final ICallback callback) {
        if (callback == null) return;
        final Map<String, String> response = new HashMap<>();
        response.put("resultStatus", STATUS_NOT_VERIFIED);
        response.put("certifyId", request == null ? null : request.getString("certifyId"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }
}

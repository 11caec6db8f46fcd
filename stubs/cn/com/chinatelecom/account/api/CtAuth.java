/*
 * Stand-in for China Telecom's account SDK (cn.com.chinatelecom.account.api.CtAuth), a sign-in
 * service that can't be had. requestPreLogin gives, for the SIM's own number (TelephonyManager
 * line 1), the masked number, an accessCode that carries the number (stand-in format
 * "CT.<base64url number>.<nonce>", which the one-key login server stand-in reads) and a gateway
 * code; result -1 when the SIM reports no number or init was not called.
 */
package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.util.UUID;

public class CtAuth {
    public interface PreLoginCallback {
        void onResult(String json);
    }

    private static volatile CtAuth instance;
    private Context context;
    private TraceLogger logger;

    public static CtAuth getInstance() {
        if (instance == null) {
            synchronized (CtAuth.class) {
                if (instance == null) {
                    instance = new CtAuth();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.context = context.getApplicationContext();
        this.logger = logger;
    }

    public void requestPreLogin(int timeoutMillis, PreLoginCallback callback) {
        JSONObject json = new JSONObject();
        try {
            String number = context == null ? null
                    : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            if (TextUtils.isEmpty(number)) {
                json.put("result", -1);
                json.put("msg", "无法获取本机号码");
            } else {
                JSONObject data = new JSONObject();
                data.put("number", number.length() > 7
                        ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number);
                data.put("accessCode", "CT." + Base64.encodeToString(number.getBytes("utf-8"),
                        Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING) + "." + UUID.randomUUID());
                data.put("gwAuth", UUID.randomUUID().toString());
                json.put("result", 0);
                json.put("msg", "成功");
                json.put("data", data);
            }
            if (logger != null) {
                logger.info("CtAuth", "preLogin result=" + json.optInt("result"));
            }
        } catch (Exception e) {
            callback.onResult("{\"result\":-1,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
            return;
        }
        callback.onResult(json.toString());
    }
}

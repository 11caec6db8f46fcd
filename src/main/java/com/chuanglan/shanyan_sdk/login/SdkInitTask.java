/*
 * Registers the app with the SDK server and caches the configuration it returns. startInit posts
 * appId, package name, package signature, device key and SDK version to /flash/init. A nonzero
 * code fails with 1023. Otherwise the fields of data are written to SpHelper, where
 * PhoneNumberTask and RequestUtils read them later. init and setListener must be called first.
 * startInit blocks on the HTTP call, and any exception, including a network error, is reported as
 * 1014.
 */
package com.chuanglan.shanyan_sdk.login;

import android.content.Context;

import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.RequestUtils;
import com.chuanglan.shanyan_sdk.utils.SpHelper;

import org.json.JSONObject;

import java.util.UUID;

/**
 * 初始化：把 appId、包名、包签名交给 SDK 服务端（/flash/init），服务端核对后下发各运营商的参数与开关，存入本地
 */
public class SdkInitTask {
    public interface SdkCallback {
        void onStart(int requestCode);

        void onFailure(int errorCode, int requestCode, String errorMsg, String uuid_key, String nt_id,
                       long requestCodeTime, long operatorTime);

        void onSuccess(int errorCode, int requestCode, String errorMsg, String uuid_key, boolean loginMethod,
                       long requestCodeTime, long operatorTime);
    }

    /**
     * Overwritten on every successful init: a key missing from data is stored as an empty string,
     * clearing any earlier value.
     */
    private static final String[] STRING_KEYS = {"cmccAppid", "cmccAppkey", "ctccAppid", "ctccAppkey",
            "cuccAppid", "cuccAppkey", "accountFlag"};
    /**
     * Written only when present, so a missing key keeps the earlier value or the reader's default,
     * such as 4 seconds for getPhoneInfoTimeOut.
     */
    private static final String[] INT_KEYS = {"accOff", "getPhoneInfoTimeOut", "openLoginAuthTimeOut"};

    private static volatile SdkInitTask instance;
    private Context context;
    private String appId;
    private SdkCallback listener;

    public static SdkInitTask getInstance() {
        if (instance == null) {
            synchronized (SdkInitTask.class) {
                if (instance == null) {
                    instance = new SdkInitTask();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public void setListener(SdkCallback listener) {
        this.listener = listener;
    }

    /**
     * Synchronous: the POST blocks the calling thread, so a call on the Android main thread fails
     * with an exception and ends in the 1014 branch.
     */
    public void startInit(int requestCode, long requestCodeTime, long operatorTime) {
        listener.onStart(requestCode);
        try {
            JSONObject body = new JSONObject();
            body.put("appId", appId);
            body.put("packageName", AppInfo.getPackageName(context));
            body.put("packageSign", AppInfo.getPackageSign(context));
            body.put("device", DeviceUtils.getDeviceKey(context));
            body.put("version", "2.3.2.3");
            JSONObject reply = RequestUtils.post(context, "/flash/init", body);
            int code = reply.optInt("code", -1);
            String message = reply.optString("message", "");
            // A missing code reads as -1 and fails like any nonzero value. The server code goes
            // out as text in the uuid_key slot, and its message as nt_id.
            if (code != 0) {
                listener.onFailure(1023, requestCode, CommonUtils.formatResult(1023, message, "初始化失败"),
                        String.valueOf(code), message, requestCodeTime, operatorTime);
                return;
            }
            JSONObject data = reply.optJSONObject("data");
            // A success with no data still stores appId and a fresh uuid, and blanks every
            // STRING_KEYS entry.
            if (data == null) {
                data = new JSONObject();
            }
            SpHelper.putString(context, "appId", appId);
            // Each successful init replaces the stored uuid with a new random one.
            SpHelper.putString(context, "uuid", UUID.randomUUID().toString());
            for (String key : STRING_KEYS) {
                SpHelper.putString(context, key, data.optString(key, ""));
            }
            for (String key : INT_KEYS) {
                if (data.has(key)) {
                    SpHelper.putInt(context, key, data.optInt(key));
                }
            }
            // Stored as a long, and only when the server sends it.
            if (data.has("preFailFlag")) {
                SpHelper.putLong(context, "preFailFlag", data.optLong("preFailFlag"));
            }
            // The server's message travels in the uuid_key slot; loginMethod is always false here.
            listener.onSuccess(1022, requestCode, CommonUtils.formatResult(1022, "初始化成功", "初始化成功"),
                    message, false, requestCodeTime, operatorTime);
        } catch (Exception e) {
            LogUtils.error("ExceptionShanYanTask", "initialization--Exception_e=" + e);
            // Reports the exception's simple class name as nt_id, with a fixed "1014" as uuid_key.
            listener.onFailure(1014, requestCode, CommonUtils.formatResult(1014, e.getClass().getSimpleName(),
                    "initialization--Exception_e=" + e), "1014", e.getClass().getSimpleName(), requestCodeTime, operatorTime);
        }
    }
}

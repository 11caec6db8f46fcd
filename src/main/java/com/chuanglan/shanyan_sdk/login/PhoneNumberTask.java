/*
 * Prefetches a phone number from the SIM's operator before the login page opens. startCheck
 * notifies onStart, then branches. CMCC succeeds at once. CUCC and CTCC go through fetch, which
 * calls the operator SDK and turns its JSON reply into onToken or onError on a CarrierCallback. A
 * token is cached in SpHelper under operator-specific keys, which StartupTask clears when the SIM
 * changes. setAuthHelper and setCallback must run first. NumberVerifyTask reuses fetch with login
 * false, and ProcessTimer ends timed-out requests through reportFailure.
 */
package com.chuanglan.shanyan_sdk.login;

import android.content.Context;
import android.os.SystemClock;

import com.braviro.uniaccount.auth.AuthSdk;
import com.braviro.uniaccount.auth.ResultCallback;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.ErrorUtils;
import com.chuanglan.shanyan_sdk.utils.OperatorUtils;
import com.chuanglan.shanyan_sdk.utils.SpHelper;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;

import cn.com.chinatelecom.account.api.CtAuth;

import org.json.JSONObject;

/**
 * 预取号：向本机 SIM 卡所属运营商取号（联通、电信拿到掩码号码和 accessCode 存入本地）；
 * 移动在拉起授权页时由 AuthnHelper 取 token，这里直接成功。
 */
public class PhoneNumberTask {
    /**
     * Listener for prefetch results. onFailure is reached both from carrier errors and from the
     * ProcessTimer timeout.
     */
    public interface PhoneCallback {
        void onStart();

        void onFailure(int errorCode, String errorMsg, String uuid, int requestCode, String operatorType, String nt_id,
                       long uuid_key, long requestCodeTime, long operatorTime, boolean isCtccCache);

        void onSuccess(int errorCode, String errorMsg, String uuid, String operatorType, String nt_id, int requestCode,
                       long uuid_key, long requestCodeTime, long operatorTime, boolean isCtccCache, String result);
    }

    /** 运营商取号结果 */
    interface CarrierCallback {
        void onToken(String accessCode, String number, String gwAuth);

        void onError(int carrierCode, String desc);
    }

    private static volatile PhoneNumberTask instance;
    /**
     * Application context set by setAuthHelper. fetch and startCheck read it without a null check.
     */
    private Context context;
    private AuthnHelper authnHelper;
    /**
     * Read directly by startCheck, but guarded by reportFailure.
     */
    private PhoneCallback callback;

    public static PhoneNumberTask getInstance() {
        if (instance == null) {
            synchronized (PhoneNumberTask.class) {
                if (instance == null) {
                    instance = new PhoneNumberTask();
                }
            }
        }
        return instance;
    }

    public void setCallback(PhoneCallback callback) {
        this.callback = callback;
    }

    /**
     * Must run before startCheck or fetch: both read context, and the CMCC branch of fetch uses
     * authnHelper.
     */
    public void setAuthHelper(Context context, AuthnHelper authnHelper, int type) {
        this.context = context.getApplicationContext();
        this.authnHelper = authnHelper;
    }

    /**
     * Start time is taken before the operator lookup, so the reported duration includes it.
     */
    public void startCheck(final int requestCode, String deviceId, final long requestCodeTime, final long operatorTime) {
        final long start = SystemClock.uptimeMillis();
        final String operator = OperatorUtils.getOperatorType(context);
        callback.onStart();
        // CMCC needs no prefetch here, so the call succeeds immediately with 1022 and caches
        // nothing.
        if ("CMCC".equals(operator)) {
            callback.onSuccess(1022, operator, CommonUtils.formatResult(1022, "预取号成功", "预取号成功"), operator, operator,
                    requestCode, SystemClock.uptimeMillis() - start, requestCodeTime, operatorTime, false, "预取号成功");
            return;
        }
        fetch(operator, true, new CarrierCallback() {
            @Override
            public void onToken(String accessCode, String number, String gwAuth) {
                // Any other operator reaching onToken is CTCC. fetch yields tokens only for CUCC,
                // CTCC and CMCC, and CMCC has already returned above.
                if ("CUCC".equals(operator)) {
                    SpHelper.putString(context, "cucc_accessCode", accessCode);
                    SpHelper.putString(context, "cucc_fakeMobile", number);
                } else {
                    SpHelper.putString(context, "ctcc_accessCode", accessCode);
                    SpHelper.putString(context, "ctcc_number", number);
                    SpHelper.putString(context, "ctcc_gwAuth", gwAuth);
                }
                // The number from the carrier is placed in the formatted result. For CUCC this is
                // the value stored as cucc_fakeMobile.
                callback.onSuccess(1022, operator, CommonUtils.formatResult(1022, "预取号成功", number), operator, operator,
                        requestCode, SystemClock.uptimeMillis() - start, requestCodeTime, operatorTime, false, "预取号成功");
            }

            @Override
            public void onError(int carrierCode, String desc) {
                // Goes through reportFailure, so a null callback drops the failure instead of
                // throwing.
                reportFailure(1023, DeviceUtils.getDeviceKey(context), ErrorUtils.buildError(1023, desc, "预取号失败"),
                        requestCode, String.valueOf(carrierCode), desc, SystemClock.uptimeMillis() - start,
                        requestCodeTime, operatorTime, false);
            }
        });
    }

    /**
     * 向运营商取 accessCode：login 为 true 时是登录取号，否则是本机号校验
     */
    void fetch(String operator, boolean login, final CarrierCallback cb) {
        // The timeout is stored in seconds with a default of 4, so an unset value becomes 4000 ms
        // and a stored 3 becomes 3000 ms.
        int timeout = SpHelper.getInt(context, "getPhoneInfoTimeOut", 4) * 1000;
        // getOperatorType never returns null, so this String switch always has a value to compare.
        switch (operator) {
            case "CUCC": {
                // Credentials are the ones SdkInitTask saved. A false init reports carrier code 1
                // without contacting the carrier.
                if (!AuthSdk.getInstance().init(context, SpHelper.getString(context, "cuccAppid", ""),
                        SpHelper.getString(context, "cuccAppkey", ""))) {
                    cb.onError(1, "联通SDK初始化失败");
                    return;
                }
                ResultCallback rc = new ResultCallback() {
                    @Override
                    public void onResult(String str) {
                        try {
                            JSONObject o = new JSONObject(str);
                            JSONObject data = o.optJSONObject("resultData");
                            // resultCode defaults to 1 when absent, so a reply without it fails.
                            // Success needs code 0 plus a resultData object, and gwAuth is always
                            // empty for this operator.
                            if (o.optInt("resultCode", 1) == 0 && data != null) {
                                cb.onToken(data.optString("accessCode"), data.optString("mobile"), "");
                            } else {
                                cb.onError(o.optInt("resultCode", 1), o.optString("resultMsg"));
                            }
                        } catch (Exception e) {
                            // Unparseable replies are reported as carrier code 1, with the
                            // exception text as the description.
                            cb.onError(1, e.toString());
                        }
                    }
                };
                // login selects requestLogin (prefetch) and otherwise requestAuth (verification);
                // both share the parser rc.
                if (login) {
                    AuthSdk.getInstance().requestLogin(timeout, rc);
                } else {
                    AuthSdk.getInstance().requestAuth(timeout, rc);
                }
                return;
            }
            case "CTCC":
                // The login flag does not change this branch; the same pre-login request serves
                // both prefetch and verification.
                CtAuth.getInstance().requestPreLogin(timeout, new CtAuth.PreLoginCallback() {
                    @Override
                    public void onResult(String json) {
                        try {
                            JSONObject o = new JSONObject(json);
                            JSONObject data = o.optJSONObject("data");
                            // result defaults to -1, so a missing field fails. On success,
                            // accessCode, number and gwAuth all come from data.
                            if (o.optInt("result", -1) == 0 && data != null) {
                                cb.onToken(data.optString("accessCode"), data.optString("number"), data.optString("gwAuth"));
                            } else {
                                cb.onError(o.optInt("result", -1), o.optString("msg"));
                            }
                        } catch (Exception e) {
                            cb.onError(-1, e.toString());
                        }
                    }
                });
                return;
            case "CMCC":
                // Reached in this file only from NumberVerifyTask, since startCheck returns early
                // for CMCC.
                authnHelper.loginAuth(SpHelper.getString(context, "cmccAppid", ""),
                        SpHelper.getString(context, "cmccAppkey", ""), new TokenListener() {
                            @Override
                            public void onGetTokenComplete(int code, JSONObject json) {
                                // Only resultCode 103000 counts as success. Just the token is
                                // returned; number and gwAuth are empty.
                                if (json != null && json.optInt("resultCode") == 103000) {
                                    cb.onToken(json.optString("token"), "", "");
                                } else {
                                    // A null json falls back to the listener's own code and an
                                    // empty description.
                                    cb.onError(json == null ? code : json.optInt("resultCode"),
                                            json == null ? "" : json.optString("resultDesc"));
                                }
                            }
                        });
                return;
            default:
                // Unknown_Operator, including an empty SIM operator code, ends here with -1, so
                // the caller gets an error instead of no answer.
                cb.onError(-1, "未检测到运营商");
        }
    }

    /**
     * Public so ProcessTimer can end a request through the same listener. Unlike startCheck, it
     * tolerates a missing callback.
     */
    public void reportFailure(int errorCode, String errorMsg, String uuid, int requestCode, String operatorType,
                              String nt_id, long uuid_key, long requestCodeTime, long operatorTime, boolean isCtccCache) {
        if (callback != null) {
            callback.onFailure(errorCode, errorMsg, uuid, requestCode, operatorType, nt_id, uuid_key,
                    requestCodeTime, operatorTime, isCtccCache);
        }
    }
}

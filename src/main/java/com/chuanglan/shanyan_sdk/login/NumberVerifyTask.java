/*
 * Runs a number-verification request. startVerify posts work to the caller's executor, and that
 * work reads the SIM operator, signals onStart, then asks PhoneNumberTask.fetch in verification
 * mode (login false) for an access code. A token becomes the JSON {"token": ...} and is passed to
 * onSuccess with code 1000. A carrier error becomes onFailure with code 1023. init must run before
 * startVerify so context is set. setCallback must also run first, because callback is used without
 * a null check and would throw on the executor thread.
 */
package com.chuanglan.shanyan_sdk.login;

import android.content.Context;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.OperatorUtils;
import com.cmic.sso.sdk.auth.AuthnHelper;

import org.json.JSONObject;

/**
 * 本机号校验：向运营商取校验用的 token，结果 {"token": ...} 交给回调
 */
public class NumberVerifyTask {
    public interface SdkCallback {
        void onStart();

        void onFailure(int errorCode, String errorMsg, String uuid, int requestCode, String operatorType, String nt_id,
                       long uuid_key, long requestCodeTime, long operatorTime);

        void onSuccess(int errorCode, String errorMsg, String uuid, String operatorType,
                       long uuid_key, long requestCodeTime, long operatorTime);
    }

    private static volatile NumberVerifyTask instance;
    private Context context;
    private SdkCallback callback;

    public static NumberVerifyTask getInstance() {
        if (instance == null) {
            synchronized (NumberVerifyTask.class) {
                if (instance == null) {
                    instance = new NumberVerifyTask();
                }
            }
        }
        return instance;
    }

    public void init(Context context, AuthnHelper authnHelper, String appId) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(SdkCallback callback) {
        this.callback = callback;
    }

    /**
     * requestCodeTime and operatorTime pass through unchanged to either callback. The elapsed time
     * is measured from the start of run, so any time the task waits in the executor queue is not
     * counted.
     */
    public void startVerify(java.util.concurrent.ExecutorService executor, final long requestCodeTime, final long operatorTime) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final long start = SystemClock.uptimeMillis();
                final String operator = OperatorUtils.getOperatorType(context);
                callback.onStart();
                PhoneNumberTask.getInstance().fetch(operator, false, new PhoneNumberTask.CarrierCallback() {
                    @Override
                    public void onToken(String accessCode, String number, String gwAuth) {
                        String result;
                        try {
                            result = new JSONObject().put("token", accessCode).toString();
                        } catch (Exception e) {
                            // If building the JSON throws, onSuccess still fires, with an empty
                            // result string.
                            result = "";
                        }
                        callback.onSuccess(1000, operator, result, operator, SystemClock.uptimeMillis() - start,
                                requestCodeTime, operatorTime);
                    }

                    @Override
                    public void onError(int carrierCode, String desc) {
                        // Arguments follow SdkCallback.onFailure in order: the persistent device
                        // key, a formatted 1023 result, request code 11, the carrier's code as
                        // text, then the carrier's description.
                        callback.onFailure(1023, DeviceUtils.getDeviceKey(context),
                                CommonUtils.formatResult(1023, desc, "本机号校验失败"), 11, String.valueOf(carrierCode),
                                desc, SystemClock.uptimeMillis() - start, requestCodeTime, operatorTime);
                    }
                });
            }
        });
    }
}

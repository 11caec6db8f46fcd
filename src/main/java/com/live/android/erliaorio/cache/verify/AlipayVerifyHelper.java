/*
 * Starts identity verification through the verification SDK from a singleton helper.
 */
package com.live.android.erliaorio.cache.verify;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

public class AlipayVerifyHelper {
    private String appId = "YOUR_ALIPAY_APP_ID";

    private String charset = "utf-8";

    private AlipayVerifyHelper() {

    }

    final static class AlipayVerifyHelperHolder {
        final static AlipayVerifyHelper instance = new AlipayVerifyHelper();
    }

    public static AlipayVerifyHelper getInstance() {
        return AlipayVerifyHelperHolder.instance;
    }

    private String getBizCode(Context context) {
        return ServiceFactory.build().getBizCode(context);
    }

    /**
     * Builds the fastjson request body from the caller's url string and certifyId, plus a bizCode
     * the SDK derives from this activity, then hands it to the SDK's startService; the outcome
     * arrives through alipayCallback.
     */
    public void startVerify(Activity activity, String certifyId, String jsonStr, ICallback alipayCallback) {
        JSONObject certifyEncryptBody = new JSONObject();
        certifyEncryptBody.put("url", jsonStr);
        certifyEncryptBody.put("certifyId", certifyId);
        String bizCode = getBizCode(activity);
        certifyEncryptBody.put("bizCode", bizCode);
        ServiceFactory.build().startService(activity, certifyEncryptBody, alipayCallback);
    }
}

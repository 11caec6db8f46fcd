/*
 * Passes a carrier accessCode from the login page on to LoginAuthTask. An empty code is turned
 * into a 1003 failure; otherwise the code is sent on with a login-method tag chosen from the
 * operator.
 */
package com.chuanglan.shanyan_sdk.login;

import android.content.Context;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.StringChecker;

/**
 * 授权页上一键登录：把联通、电信的 accessCode 加密成 SDK 的 token 交给 LoginAuthTask 回调
 */
public class TokenTask {
    private static volatile TokenTask instance;
    private Context context;

    public static TokenTask getInstance() {
        if (instance == null) {
            synchronized (TokenTask.class) {
                if (instance == null) {
                    instance = new TokenTask();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
    }

    /** 登录方式：2 电信，3 联通（移动为 1，见 LoginAuthTask） */
    public void reportToken(String operator, String accessCode, String gwAuth, boolean finish,
                            long requestCodeTime, long operatorTime) {
        // Empty or null (per StringChecker) stops here with 1003 and never reaches
        // LoginAuthTask.reportToken.
        if (StringChecker.isEmpty(accessCode)) {
            LoginAuthTask.getInstance().reportFailure(1003, operator,
                    CommonUtils.formatResult(1003, "获取token失败", "accessCode为空"), 4, "1003", "获取token失败",
                    SystemClock.uptimeMillis(), requestCodeTime, operatorTime);
            return;
        }
        // Anything other than "CTCC" maps to "3": "CTCC" gives "2", while "CUCC" or an unknown
        // operator gives "3".
        String loginMethod = "CTCC".equals(operator) ? "2" : "3";
        LoginAuthTask.getInstance().reportToken(operator, loginMethod, accessCode, finish,
                SystemClock.uptimeMillis(), requestCodeTime, operatorTime);
    }
}

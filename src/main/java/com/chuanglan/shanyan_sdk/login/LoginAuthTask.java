/*
 * Runs the one-key login authorization page flow for three mobile carriers and reports each
 * outcome to one registered AuthCallback. Callers call init and setListener on the singleton
 * first. openLoginAuth then checks rate limits and hands off to SdkManager.getPhoneInfo, while
 * startOpenLoginAuth claims the shared GlobalState.canOpenLoginAuth flag and dispatches on the
 * executor to the CTCC, CUCC or default path. CTCC and CUCC reuse values cached in preferences and
 * go to AuthUtils.startAuth; the default path drives AuthnHelper.loginAuth directly, and on a
 * token, reportToken encrypts it into the token handed to the listener.
 */
package com.chuanglan.shanyan_sdk.login;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.SdkFlags;
import com.chuanglan.shanyan_sdk.core.SdkManager;
import com.chuanglan.shanyan_sdk.utils.AuthUtils;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.EncryptUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.OperatorUtils;
import com.chuanglan.shanyan_sdk.utils.PreferenceUtils;
import com.chuanglan.shanyan_sdk.utils.RequestUtils;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class LoginAuthTask {
    public static boolean initialized = false;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built object
     * to another thread.
     */
    private volatile static LoginAuthTask instance;

    /**
     * Only one listener is held; while it is null, reportFailure, reportSuccess and notifyStart
     * drop their events without error.
     */
    private AuthCallback listener;
    private Context context;
    /**
     * Set by init; reportToken digests it to derive both the key and the IV passed to
     * EncryptUtils.encrypt.
     */
    private String encryptKey;
    /**
     * Receives every outcome of an open attempt: onFailure carries the error JSON built by
     * CommonUtils.formatResult plus two step fields, and onSuccess carries either the page-opened
     * message or the wrapped token together with the raw token.
     */
    public interface AuthCallback {
        void onStart();
        void onFailure(int code, String operator, String errorMsg, int step1, String step2, String step3, long startTime, long endTime, long currentTime);
        void onSuccess(int code, String operator, String authType, String value, long startTime, long endTime, long duration);
    }


    private LoginAuthTask() {}

    public static LoginAuthTask getInstance() {
        if (instance == null) {
            synchronized (LoginAuthTask.class) {
                if (instance == null) {
                    instance = new LoginAuthTask();
                }
            }
        }
        return instance;
    }

    /**
     * Reaches AuthUtils.startAuth only when both the cached fake mobile and the access code are
     * non-empty, passing an empty string where CTCC passes its third cached value; otherwise it
     * calls SdkManager.getPhoneInfo again for CUCC. The caller's startReqTime arrives in the
     * parameter named endTime.
     */
    private void startCuccAuth(String operator, final boolean finsh, long endTime, long startTime,  long currentTime) {
        String uniAuthFakeMobile = PreferenceUtils.getString(context, "cucc_fakeMobile", "");
        String uniAuthCode = PreferenceUtils.getString(context, "cucc_accessCode", "");
        if (CommonUtils.isNotEmpty(uniAuthFakeMobile) && CommonUtils.isNotEmpty(uniAuthCode)) {

            SdkManager.getInstance().applyThemeConfig();
            AuthUtils.startAuth(context, "CUCC", uniAuthCode,uniAuthFakeMobile, "", finsh, endTime,startTime, currentTime);
        } else {
            SdkManager.getInstance().getPhoneInfo(3, "CUCC", startTime, currentTime);
        }
    }

    /**
     * Follows the same pattern as startCuccAuth but needs three cached values; any one of them
     * being empty sends the request back to SdkManager.getPhoneInfo for CTCC instead of opening
     * the page.
     */
    private void startCtccAuth(String operator, final boolean finsh, long endTime, long startTime, long currentTime) {
        String gwAuthMobile = PreferenceUtils.getString(context, "ctcc_number", "");
        String gwAuthAppId = PreferenceUtils.getString(context, "ctcc_accessCode", "");
        String toMobile = PreferenceUtils.getString(context, "ctcc_gwAuth", "");
        if (CommonUtils.isNotEmpty(gwAuthMobile) && CommonUtils.isNotEmpty(gwAuthAppId) && CommonUtils.isNotEmpty(toMobile)) {

            SdkManager.getInstance().applyThemeConfig();
            AuthUtils.startAuth(context, "CTCC", gwAuthAppId, gwAuthMobile, toMobile, finsh, endTime,startTime, currentTime);
        } else {
            SdkManager.getInstance().getPhoneInfo(3, "CTCC", startTime, currentTime);
        }
    }

    private AuthnHelper authnHelper;
    /**
     * Must run before openLoginAuth, which reports 1014 while context is still null; authnHelper
     * is used only by the default path, and a null one makes startCmccAuth throw into the catch in
     * startOpenLoginAuth.
     */
    public void init(Context mContext,AuthnHelper authnHelper,String mEncryptKey) {
        context = mContext;
        this.authnHelper = authnHelper;
        this.encryptKey = mEncryptKey;
    }

    public void setListener(AuthCallback listener) {
        this.listener = listener;
    }

    /**
     * Wraps a carrier token into the token string handed to the listener, then quits the carrier
     * page when finish is set, on both success and failure. The JSON payload holds the appId, the
     * token, the stored DID and uuid values, a fixed version string and type "0".
     */
    void reportToken(String operator,String loginMethod ,String token, boolean finish , long endTime,long startTime,long currentTime) {
        try {
            String appId = PreferenceUtils.getString(context, "appId", "");
            String accountFlag = PreferenceUtils.getString(context, "accountFlag", "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ap", appId);
            jsonObject.put("tk", token);
            jsonObject.put("dd", PreferenceUtils.getString(context, "DID", ""));
            jsonObject.put("ud", PreferenceUtils.getString(context, "uuid", ""));
            jsonObject.put("vs", "2.3.2.3");
            jsonObject.put("tp", "0");

            // 前16位作为密钥，其余作为向量
            String awp = EncryptUtils.digest(encryptKey);
            // substring(0, 16) throws when the digest is shorter than 16 characters; that lands in
            // the catch and reports 1014 instead of a token.
            String key = awp.substring(0, 16);
            String iv = awp.substring(16);
            byte[] secretStr = EncryptUtils.encrypt(jsonObject.toString().getBytes("utf-8"), key, iv);
            // URL-safe Base64 without padding or line breaks; with loginMethod "1" the result is
            // "A1-" followed by the encoded bytes.
            String botToken = "A" + loginMethod + "-" + Base64.encodeToString(secretStr, (Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
            // Only when the stored accountFlag is exactly "1" is the appId inserted before the
            // dash, so appId "abc" gives "A1abc-" followed by the same encoded bytes.
            if (CommonUtils.isNotEmpty(accountFlag) && "1".equals(accountFlag)) {
                botToken = "A" + loginMethod + appId + "-" + Base64.encodeToString(secretStr, (Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));

            }
            JSONObject reObject = new JSONObject();
            reObject.put("token",botToken);
            // Code 1000 carries the wrapped token as JSON with a single "token" key, and the raw
            // carrier token as the fourth argument.
            reportSuccess(1000, operator,reObject.toString(),token, endTime, startTime, currentTime);
            if (finish && authnHelper != null) {
                authnHelper.quitAuthActivity();
            }
        } catch (Exception e) {
            // Any error while building or encrypting the payload, including a JSON or encoding
            // error, becomes code 1014 with step 3 and the exception's simple class name.
            LogUtils.e("ExceptionShanYanTask", "getMobileNum--Exception_e=" + e.toString());
            String exceptionStr = CommonUtils.formatResult(1014,
                    e.getClass().getSimpleName() , "getMobileNum--Exception_e=" + e.toString());
            reportFailure(1014, operator, exceptionStr, 3, "1014",
                    e.getClass().getSimpleName(), endTime, startTime, currentTime);
            if (finish && authnHelper != null) {
                authnHelper.quitAuthActivity();
            }
        }
    }

    public void reportFailure(int code, String operator, String errorMsg, int step1, String step2, String step3, long startTime, long endTime, long currentTime) {
        if (listener != null) {
            listener.onFailure(code, operator, errorMsg, step1, step2, step3, startTime, endTime,currentTime);
        }
    }
    public void reportSuccess(int code, String operator, String s,String s1, long startTime, long endTime, long duration) {
        if (listener != null) {
            listener.onSuccess(code, operator, s,s1, startTime, endTime, duration);
        }
    }
    private void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }
    /**
     * Opens the carrier page through AuthnHelper. It first reports 1000 for the page being opened,
     * then waits for onGetTokenComplete, which maps the carrier resultCode to reportToken or
     * reportFailure and finally releases GlobalState.canOpenLoginAuth. Every failure path quits
     * the page when finish is set.
     */
    private void startCmccAuth(String operator, boolean finish, long currentTime, long startTime, long endTime) {
        int i = PreferenceUtils.getInt(context, "openLoginAuthTimeOut", 4);
        // The stored value is multiplied by 1000, so the default of 4 becomes 4000.
        authnHelper.setOverTime(i*1000);
        String appId = PreferenceUtils.getString(context, "cmccAppid", new String());
        String appKey = PreferenceUtils.getString(context, "cmccAppkey", new String());
        // China Mobile's page is the carrier's own: it is reported opened as LoginAuthActivity
        // reports the page of the other two, and the token it gives goes to OneKeyLoginListener.
        SdkFlags.oneKeyMode = false;
        reportSuccess(1000, operator, CommonUtils.formatResult(1000, "拉起授权页成功", "拉起授权页成功"), "", currentTime, startTime, endTime);
        // oneKeyMode is false only for the page-opened report above, and it stays true from here
        // until the token callback clears it.
        SdkFlags.oneKeyMode = true;
        authnHelper.loginAuth(appId, appKey, new TokenListener() {
            @Override
            public void onGetTokenComplete(int code, JSONObject jsonObject) {
                try {
                    // Three kinds of failure are told apart: a null result, a result without
                    // resultCode, and any other resultCode. All of them except the one silent code
                    // end in reportFailure with step 4.
                    if (jsonObject != null) {
                        if (jsonObject.has("resultCode")) {
                            int resultCode = jsonObject.optInt("resultCode");
                            //获取token成功
                            if (jsonObject.has("token") && resultCode == 103000) {
                                // Only resultCode 103000 with a "token" key reaches reportToken,
                                // using loginMethod "1", so the wrapped token starts with "A1".
                                String token = jsonObject.optString("token");
                                reportToken(operator, "1",token, finish,currentTime,startTime, endTime);
                            } else if (resultCode == 102101 || resultCode == 102102 || resultCode == 102103 || resultCode == 200025 || resultCode == 102507) {
                                reportFailure(1007, operator, CommonUtils.formatResult(resultCode,
                                        AuthUtils.getResultDesc(jsonObject), "loginAuth()" + jsonObject.toString()), 4,
                                        resultCode+ "", AuthUtils.getResultDesc(jsonObject), currentTime, startTime, endTime);
                                if (finish && authnHelper != null) {
                                    authnHelper.quitAuthActivity();
                                }
                            } else if (resultCode == 200020) {//此时不回调结果
                            } else {
                                //  error
                                reportFailure(1003, operator, CommonUtils.formatResult(resultCode,
                                        AuthUtils.getResultDesc(jsonObject), "loginAuth()" + jsonObject.toString()), 4,
                                        resultCode +"", AuthUtils.getResultDesc(jsonObject), currentTime, startTime, endTime);
                                if (finish && authnHelper != null) {
                                    authnHelper.quitAuthActivity();
                                }
                            }
                        }else{
                            // A response without resultCode uses 1003 both as the code and as the
                            // step2 string.
                            reportFailure(1003, operator, CommonUtils.formatResult(1003,
                                    AuthUtils.getResultDesc(jsonObject), "loginAuth()" + jsonObject.toString()), 4,
                                    "1003", AuthUtils.getResultDesc(jsonObject), currentTime, startTime, endTime);
                            if (finish && authnHelper != null) {
                                authnHelper.quitAuthActivity();
                            }
                        }
                    } else {
                        // A null response has no description to read, so a fixed message fills the
                        // formatResult texts and step3.
                        reportFailure(1003, operator, CommonUtils.formatResult(1003,
                                "SDK获取token失败", "SDK获取token失败"), 4,
                                "1003", "SDK获取token失败", currentTime, startTime, endTime);
                        if (finish && authnHelper != null) {
                            authnHelper.quitAuthActivity();
                        }
                    }
                }catch (Exception e){
                    // An exception from any branch, such as one thrown by the listener, becomes
                    // 1014 with step 4 and still falls through to the flag reset below.
                    e.printStackTrace();
                    LogUtils.e("ExceptionShanYanTask", "mCMCCLoginMethod--Exception_e=" + e.toString());
                    reportFailure(1014, operator, CommonUtils.formatResult(1014,
                            e.getClass().getSimpleName(), "mCMCCLoginMethod--Exception_e=" + e.toString()), 4,
                            "1014",
                            e.getClass().getSimpleName(),
                            currentTime, startTime, endTime);
                    if (finish && authnHelper != null) {
                        authnHelper.quitAuthActivity();
                    }
                }
                // The page has answered, as LoginAuthActivity.onDestroy ends the other two.
                SdkFlags.oneKeyMode = false;
                // Setting the flag after every branch, including the one that sends no callback,
                // lets the next startOpenLoginAuth call claim it.
                GlobalState.canOpenLoginAuth.set(true);
            }
        });
    }
    /**
     * Covers every operator other than "CTCC" and "CUCC", so any other operator string goes
     * through the AuthnHelper flow; theme configuration is applied first, as on the other two
     * paths.
     */
    private void startDefaultAuth(String operator, boolean finish, long currentTime, long startTime, long endTime) {
        SdkManager.getInstance().applyThemeConfig();
        startCmccAuth(operator, finish, currentTime, startTime, endTime);
    }

    /**
     * First step of an open request: it checks initialization and rate limits, stamps the open
     * time in GlobalState and calls SdkManager.getPhoneInfo with no operator. It only reads
     * canOpenLoginAuth; the claim itself is made in startOpenLoginAuth.
     */
    public void openLoginAuth() {
        // Without init there is no listener call here; the failure goes through
        // SdkManager.reportResult instead.
        if(context == null){
            SdkManager.getInstance().reportResult(1014, "Unknown_Operator", 3, "1",
                    "0", CommonUtils.formatResult(1014, "未初始化", "未初始化"),
                    System.currentTimeMillis() + "", 0, 0,
                    "1014", "未初始化", true, true);
            return;
        }

        // endTime holds uptime and startTime holds wall-clock time at entry; both are passed to
        // getPhoneInfo in that order.
        long endTime = SystemClock.uptimeMillis();
        long startTime = System.currentTimeMillis();
        try {
            LogUtils.d("ProcessShanYanLogger", "openLoginAuthMethod start");
            // Refuses with 1031 when RequestUtils.canRequest says no or when an earlier page still
            // holds canOpenLoginAuth.
            if (RequestUtils.canRequest(context) && GlobalState.canOpenLoginAuth.get()) {
                GlobalState.openLoginAuthUptime = SystemClock.uptimeMillis();
                GlobalState.openLoginAuthTime = System.currentTimeMillis();
                SdkManager.getInstance().getPhoneInfo(3, null, endTime, startTime);
                // Cleared only after getPhoneInfo returns without throwing; an exception leaves it
                // unchanged.
                GlobalState.loginAuthPending = false;
            } else {
                // The operator for the failure report is read from the device here, because no
                // operator has been chosen yet.
                String wfStr = OperatorUtils.getOperatorType(context);
                String errorJson = CommonUtils.formatResult(1031,
                        "拉起授权页请求频繁", "拉起授权页请求频繁");
                reportFailure(1031, wfStr, errorJson, 3, "1031",
                        "拉起授权页请求频繁", SystemClock.uptimeMillis(),endTime, startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("ExceptionShanYanTask", "openLoginAuthMethod--Exception_e=" + e.toString());
            String loginExceptionMethod = OperatorUtils.getOperatorType(context);
            String exceptionStr = CommonUtils.formatResult(1014,
                    e.getClass().getSimpleName(), "openLoginAuthMethod--Exception_e=" + e.toString());
            reportFailure(1014, loginExceptionMethod, exceptionStr, 3, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis(),endTime, startTime);
        }
    }
    /**
     * Only one open can be in progress: getAndSet(false) lets exactly one caller through, and any
     * later call made before the flag is restored returns without a callback. The flag comes back
     * in the carrier token callback, or in the catch below when dispatch throws.
     */
    public  void startOpenLoginAuth(ExecutorService executor, final boolean finsh, String operator,  long startTime, long endTime){
        if (GlobalState.canOpenLoginAuth.getAndSet(false)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    GlobalState.startOpenLoginAuthTime = SystemClock.uptimeMillis();
                    long startReqTime = SystemClock.uptimeMillis();
                    try {
                        LogUtils.d("ProcessShanYanLogger", "startOpenLoginAuth--sFinish="+finsh);
                        // onStart fires on the executor thread before any carrier work, so the
                        // listener receives it even when dispatch then fails.
                        notifyStart();
                        // A null operator makes this switch throw NullPointerException, which the
                        // catch turns into 1014 with the flag restored.
                        switch (operator) {
                            case "CTCC":
                                startCtccAuth(operator, finsh,startReqTime, startTime,  endTime);
                                break;
                            case "CUCC":
                                startCuccAuth(operator, finsh,startReqTime, startTime, endTime);
                                break;
                            default:
                                startDefaultAuth(operator, finsh, startReqTime, startTime, endTime);
                                break;

                        }
                    } catch (Exception e) {
                        // Restoring the flag here keeps a failed dispatch from blocking every
                        // later open; for example, a null authnHelper makes setOverTime throw, and
                        // control arrives here.
                        GlobalState.canOpenLoginAuth.getAndSet(true);
                        e.printStackTrace();
                        LogUtils.e("ExceptionShanYanTask", "startOpenLoginAuth--Exception_e=" + e.toString());
                        reportFailure(1014, operator,
                                CommonUtils.formatResult(1014, e.getClass().getSimpleName(), "startOpenLoginAuth--Exception_e=" + e.toString()),
                                3, "1014", e.getClass().getSimpleName(), startReqTime, startTime, endTime);
                    }
                }
            });
        }


    }

}

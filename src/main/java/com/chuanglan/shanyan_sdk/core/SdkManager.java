/*
 * Runs the SDK's flows for initialization, phone-number pre-fetch, the login auth page and local
 * number verification, and is reached through the lazy singleton. init2 stores the context and
 * TaskCallback, creates a single-thread executor, registers a listener on each task singleton
 * (SdkInitTask, PhoneNumberTask, LoginAuthTask, NumberVerifyTask) and submits the init task. Each
 * outcome arrives at one of those listeners. The listener updates the shared atomic flags in
 * SdkFlags, passes the result to a caller listener through DeviceUtils.runInBackground and reports
 * it via ReportManager. init2 has to run first: getPhoneInfo answers 1014 while context or
 * executor is null, and setAuthConfig and applyThemeConfig read context and authnHelper.
 */
package com.chuanglan.shanyan_sdk.core;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.chuanglan.shanyan_sdk.SdkFlags;
import com.chuanglan.shanyan_sdk.callback.AuthListener;
import com.chuanglan.shanyan_sdk.callback.InitListener;
import com.chuanglan.shanyan_sdk.callback.LoginCallback;
import com.chuanglan.shanyan_sdk.callback.ResultListener;
import com.chuanglan.shanyan_sdk.callback.TaskCallback;
import com.chuanglan.shanyan_sdk.callback.UiListener;
import com.chuanglan.shanyan_sdk.login.AppInfo;
import com.chuanglan.shanyan_sdk.login.ConfigHolder;
import com.chuanglan.shanyan_sdk.login.ConfigItem;
import com.chuanglan.shanyan_sdk.login.LoginAuthTask;
import com.chuanglan.shanyan_sdk.login.NetworkSwitcher;
import com.chuanglan.shanyan_sdk.login.NumberVerifyTask;
import com.chuanglan.shanyan_sdk.login.PhoneNumberTask;
import com.chuanglan.shanyan_sdk.login.ReportManager;
import com.chuanglan.shanyan_sdk.login.SdkInitTask;
import com.chuanglan.shanyan_sdk.login.StartupTask;
import com.chuanglan.shanyan_sdk.login.TokenTask;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.ErrorUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.ProcessTimer;
import com.chuanglan.shanyan_sdk.utils.SpHelper;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.sdk.base.api.ToolUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @desc : 本地化业务管理类：SDK 所有接入的方法类
 */
public class SdkManager {

    /**
     * Read without a lock and created under the class lock in getInstance. volatile makes a fully
     * built instance visible to threads that pass the first null check.
     */
    private static volatile SdkManager instance;

    // 核心组件
    private Context context;
    /**
     * Created in init2 and reused on later init2 calls. Being single-threaded, the init,
     * phone-check, login-auth and verify tasks queued here run one after another in submission
     * order. getPhoneInfo treats a null executor as not initialized.
     */
    private ExecutorService executor;
    /**
     * Set in initSdkComponents and shared by PhoneNumberTask, LoginAuthTask and NumberVerifyTask.
     * applyThemeConfig dereferences it, so it must run after init2.
     */
    private AuthnHelper authnHelper;

    // 监听器
    private TaskCallback taskCallback;
    /**
     * resultListener, initListener, loginCallback and taskCallback are one-shot: each is set to
     * null inside its background delivery. A result that arrives after that point is not delivered
     * to any caller until a setter stores a new listener.
     */
    private ResultListener resultListener;
    private InitListener initListener;
    private LoginCallback loginCallback;
    /**
     * Unlike the others, uiListener is never cleared here, so it receives every auth result
     * delivered by invokeAuthCallback.
     */
    private UiListener uiListener;

    // 状态缓存
    private boolean useCache;
    /**
     * Set to the wall-clock time when a network switch starts, and sent as a string in both switch
     * reports. It stays "0" if no switch has started.
     */
    private String switchStartTime = "0";

    // UI 配置
    private ConfigItem shanYanUIConfig = null;
    /**
     * The three UI configs are stored by setUIConfigs and only read by applyThemeConfig. The
     * portrait and landscape configs take precedence over shanYanUIConfig.
     */
    private ConfigItem shanPortraitUIConfig = null;
    private ConfigItem shanLandUIConfig = null;

    // UI 视图引用
    private ViewGroup rootView;
    /**
     * Made clickable again after each result delivered by invokeAuthCallback.
     */
    private Button loginButton;
    private CheckBox privacyCheckBox;

    // ==================== 初始化组件 ====================

    private void initPreInitCallback() {
        // Registers how pre-fetch outcomes are routed by requestCode. Code 3 continues into the
        // login auth page and reports to LoginCallback, code 4 reports to UiListener, and any
        // other code reports to ResultListener.
        PhoneNumberTask.getInstance().setCallback(new PhoneNumberTask.PhoneCallback() {
            @Override
            public void onStart() {}

            // A failure clears preInitStatus and releases the running flag first, so a new
            // getPhoneInfo call is accepted even while the callbacks below are still queued.
            @Override
            public void onFailure(int errorCode, String errorMsg, String uuid,
                                  int requestCode, String operatorType, String nt_id,
                                  long uuid_key, long requestCodeTime, long operatorTime,
                                  boolean isCtccCache) {

                // 预取号失败，设置预初始化状态为 false
                SpHelper.putBoolean(context, "preInitStatus", false);

                // 预取号处理完毕
                SdkFlags.running.set(false);

                // 计算总耗时
                long elapsedTime = SystemClock.uptimeMillis() - requestCodeTime;

                // 获取 preFailFlag (秒数)
                long preFailFlag = SpHelper.getLong(context, "preFailFlag", 3L);

                // Results served from cache ("cache" nt_id) do not start a back-off window.
                // Otherwise timeend is set to now plus preFailFlag seconds. With the default of 3
                // and a current time of 1000000 ms, timeend becomes 1003000.
                if (!"cache".equals(nt_id)) {
                    // 记录失败后的截止时间，缓存结果时不记录
                    SpHelper.putLong(context, "timeend", System.currentTimeMillis() + preFailFlag * 1000L);
                }

                // 处理不同类型的回调
                switch (requestCode) {
                    // Code 3 failures go through reportResult, which also resets the timeout and
                    // clears pendingRetry and running before notifying LoginCallback.
                    case 3:
                        reportResult(errorCode, errorMsg, 3,
                                "2", "0", uuid, operatorTime + "",
                                uuid_key, elapsedTime, operatorType, nt_id, false, isCtccCache);
                        break;

                    // Code 4 failures are shown to the UiListener and reported under process 4
                    // directly. The report does not depend on a LoginCallback being set.
                    case 4:
                        invokeAuthCallback(errorCode, uuid);
                        ReportManager.getInstance().reportSuccess(errorCode, errorMsg, 4,
                                "2", "0", uuid, operatorTime + "",
                                uuid_key, elapsedTime, operatorType, nt_id, false, isCtccCache);
                        break;

                    // For other codes (for example 2) the ResultListener gets the failure.
                    default:
                        invokeResultCallback(errorCode, errorMsg, requestCode,
                                "2", "0", uuid, operatorTime + "",
                                uuid_key, elapsedTime, operatorType, nt_id, false, isCtccCache);

                        // 有等待中的重复请求时一并回调
                        if (SdkFlags.pendingRetry.getAndSet(false)) {
                            // pendingRetry is set when a code-3 request came in while this request
                            // held the running flag. That caller gets the same failure through
                            // LoginCallback, under process 3.
                            reportResult(errorCode, errorMsg, 3,
                                    "2", "0", uuid, operatorTime + "",
                                    uuid_key, elapsedTime, operatorType, nt_id, false, isCtccCache);
                        }
                        break;
                }

                // Logs the failure code, the request code and the uuid.
                LogUtils.debug("ProcessShanYanLogger",
                        "PreInitialFailEnd--code=" + errorCode
                                + "_processName==" + requestCode
                                + "_result==" + uuid);
            }

            // A success marks both preInitStatus and preResult as true. It also stores the current
            // SIM serial and operator read through DeviceUtils.
            @Override
            public void onSuccess(int errorCode, String errorMsg, String uuid,
                                  String operatorType, String nt_id, int requestCode,
                                  long uuid_key, long requestCodeTime, long operatorTime,
                                  boolean isCtccCache, String result) {
                // 更新预初始化状态为 true
                SpHelper.putBoolean(context, "preInitStatus", true);

                // 计算总耗时
                long elapsedTime = SystemClock.uptimeMillis() - requestCodeTime;

                // 保存取号结果
                SpHelper.putBoolean(context, "preResult", true);

                // 保存 SIM 卡信息
                SpHelper.putString(context, "SIMSerial", DeviceUtils.getSimSerial(context));
                // Both SIM values are overwritten on every successful pre-fetch, whatever the
                // requestCode.
                SpHelper.putString(context, "SIMOperator", DeviceUtils.getSimOperator(context));

                // 处理不同类型的回调
                switch (requestCode) {
                    case 3:
                        LogUtils.debug("ProcessShanYanLogger",
                                "preInitialCheck--code=" + errorCode
                                        + "processName==" + requestCode
                                        + "result==" + uuid);

                        // This request is itself about to open the auth page, so any queued code-3
                        // request is covered and the retry mark is dropped.
                        SdkFlags.pendingRetry.set(false);
                        // 取消超时相关的任务
                        ProcessTimer.reset();
                        // Hands the pre-fetch result to LoginAuthTask on the shared executor. The
                        // running flag stays set until the login callbacks in initLoginCallback
                        // clear it.
                        LoginAuthTask.getInstance().startOpenLoginAuth(executor, useCache, nt_id, requestCodeTime, operatorTime);

                        // A result served from cache is not reported here. Only a fresh pre-fetch
                        // gets a process-3 success report.
                        if ("cache".equals(result) && 3 == requestCode) {
                            return;
                        }

                        ReportManager.getInstance().reportSuccess(errorCode, errorMsg, requestCode, "2", "1", uuid,
                                operatorTime + "", uuid_key, elapsedTime, errorCode + "", result, false, isCtccCache);
                        return;

                    // Code 4 turns a pre-fetched result straight into a token report instead of
                    // opening the auth page.
                    case 4:
                        LogUtils.debug("ProcessShanYanLogger",
                                "preInitialCheck--code=" + errorCode
                                        + "processName==" + requestCode
                                        + "result==" + uuid);

                        // 从 SharedPreferences 获取 accessCode 和 gwAuth
                        String accessCode;
                        String gwAuth;
                        // The credentials come from stored preferences and are chosen by errorMsg.
                        // For "CTCC", both the access code and gwAuth are read from their ctcc
                        // keys. Otherwise only the cucc access code is read and gwAuth is empty. A
                        // missing key yields "".
                        if ("CTCC".equals(errorMsg)) {
                            accessCode = SpHelper.getString(context, "ctcc_accessCode", "");
                            gwAuth = SpHelper.getString(context, "ctcc_gwAuth", "");
                        } else {
                            accessCode = SpHelper.getString(context, "cucc_accessCode", "");
                            gwAuth = "";
                        }

                        ReportManager.getInstance().reportSuccess(errorCode, errorMsg, requestCode, "2", "1", uuid,
                                operatorTime + "", uuid_key, elapsedTime, errorCode + "", result, false, isCtccCache);

                        // The token report runs after the success report, using the same nt_id and
                        // timing values.
                        TokenTask.getInstance().reportToken(nt_id, accessCode, gwAuth, useCache, requestCodeTime, operatorTime);
                        return;

                    default:
                        // If a code-3 request arrived during this check, the result is reused. The
                        // timeout is reset and the auth page opens, with running left set.
                        // Otherwise the running flag is released.
                        if (SdkFlags.pendingRetry.getAndSet(false)) {
                            // 取消超时相关的任务
                            ProcessTimer.reset();
                            LoginAuthTask.getInstance().startOpenLoginAuth(executor, useCache, nt_id, requestCodeTime, operatorTime);
                        } else {
                            SdkFlags.running.set(false);
                        }

                        // The ResultListener is notified in both cases. Its report goes through
                        // invokeResultCallback, so nothing is reported here if no ResultListener
                        // is set.
                        invokeResultCallback(errorCode, errorMsg, requestCode, "2", "1", uuid, operatorTime + "",
                                uuid_key, elapsedTime, errorCode + "", result, false, isCtccCache);

                        LogUtils.debug("ProcessShanYanLogger",
                                "PreInitialSuccessEnd--code=" + errorCode
                                        + "processName==" + requestCode
                                        + "result==" + uuid);
                        break;
                }
            }
        });
    }

    /**
     * Registers how login-auth outcomes are routed. Both onFailure and onSuccess release the
     * running flag first. The route then depends on SdkFlags.oneKeyMode: process 4 goes to
     * UiListener, and process 3 goes to LoginCallback.
     */
    private void initLoginCallback() {
        LoginAuthTask.getInstance().setListener(new LoginAuthTask.AuthCallback() {
            @Override
            public void onStart() {}

            @Override
            public void onFailure(int resultCode, String resultMsg, String result,
                                  int type, String request, String operatorGw,
                                  long operatorTime, long requestOperatorTime,
                                  long operatorGwType) {
                SdkFlags.running.set(false);

                int processName;

                // Code 1031 is sent to the LoginCallback as process 3 with type "3", even when
                // oneKeyMode is set.
                if (resultCode == 1031) {
                    processName = 3;
                    reportResult(resultCode, resultMsg, 3, "3", "0",
                            result,
                            operatorGwType + "", SystemClock.uptimeMillis() - operatorTime,
                            SystemClock.uptimeMillis() - requestOperatorTime, request, operatorGw, false, false);
                } else if (SdkFlags.oneKeyMode) {
                    // In one-key mode the elapsed time is measured from SdkFlags.loginStartTime.
                    // The error type starts at 4. Code 1011 changes it to 0 and zeroes the elapsed
                    // time, and code 1023 changes it to 2. For example, code 1023 at 500 ms after
                    // loginStartTime is reported with type "2" and elapsed 500.
                    long elapsedTime = SystemClock.uptimeMillis() - SdkFlags.loginStartTime;

                    int errorType = 4;

                    switch (resultCode) {
                        case 1011:
                            errorType = 0;
                            elapsedTime = 0L;
                            break;
                        case 1023:
                            errorType = 2;
                            break;
                        default:
                            break;
                    }

                    // The UiListener is notified before the report. The report uses
                    // SdkFlags.loginTypeCode and the time since SdkFlags.authStartTime.
                    processName = 4;
                    invokeAuthCallback(resultCode, result);
                    ReportManager.getInstance().reportSuccess(resultCode, resultMsg, 4,
                            errorType + "", "0", result, SdkFlags.loginTypeCode + "",
                            elapsedTime, SystemClock.uptimeMillis() - SdkFlags.authStartTime,
                            request, operatorGw, false, false);
                } else {
                    // The loginFailed flag is set only on this non-one-key path. Other failures
                    // are reported with type 3, except code 1023, which is reported with type 2.
                    SdkFlags.loginFailed.set(true);

                    int errorType = 3;

                    switch (resultCode) {
                        case 1023:
                            errorType = 2;
                            break;
                        default:
                            break;
                    }

                    processName = 3;
                    reportResult(resultCode, resultMsg, 3, errorType + "", "0",
                            result,
                            operatorGwType + "", SystemClock.uptimeMillis() - operatorTime,
                            SystemClock.uptimeMillis() - requestOperatorTime, request, operatorGw, false, false);
                }

                LogUtils.debug("ProcessShanYanLogger",
                        "LoginFailEnd--code=" + resultCode
                                + "processName==" + processName
                                + "result==" + result);
            }

            @Override
            public void onSuccess(int resultCode, String resultMsg, String result,
                                  String token, long operatorGwType,
                                  long operatorTime, long requestOperatorTime) {
                SdkFlags.running.set(false);
                // preResult is set again here, so a successful login also marks the pre-fetch as
                // usable.
                SpHelper.putBoolean(context, "preResult", true);

                int processName;

                // In one-key mode, code 1022 is only reported (type "2", the raw result as the
                // message) and the UiListener is not called. Any other code notifies the
                // UiListener and is reported with type "4" and a fixed message meaning one-key
                // login succeeded.
                if (SdkFlags.oneKeyMode) {
                    long elapsedTime = SystemClock.uptimeMillis() - SdkFlags.loginStartTime;

                    String errorType;
                    String message;

                    switch (resultCode) {
                        case 1022:
                            errorType = "2";
                            message = result;
                            break;
                        default:
                            invokeAuthCallback(resultCode, result);
                            errorType = "4";
                            message = "一键登录成功";
                            break;
                    }

                    processName = 4;
                    ReportManager.getInstance().reportSuccess(resultCode, resultMsg, 4,
                            errorType, "1", message, SdkFlags.loginTypeCode + "",
                            elapsedTime, SystemClock.uptimeMillis() - SdkFlags.authStartTime,
                            resultCode + "", message, false, false);
                } else {
                    // Outside one-key mode, code 1022 is only reported and LoginCallback is not
                    // called. Any other code reaches LoginCallback through reportResult with a
                    // fixed message meaning the auth page opened. The durations are the current
                    // uptime minus the two timestamp parameters.
                    processName = 3;
                    switch (resultCode) {
                        case 1022:
                            ReportManager.getInstance().reportSuccess(resultCode, resultMsg, 3,
                                    "2", "1", result, requestOperatorTime + "",
                                    SystemClock.uptimeMillis() - operatorGwType,
                                    SystemClock.uptimeMillis() - operatorTime, resultCode + "", result,
                                    false, false);
                            break;
                        default:
                            reportResult(resultCode, resultMsg, 3, "3", "1", result,
                                    requestOperatorTime + "", SystemClock.uptimeMillis() - operatorGwType,
                                    SystemClock.uptimeMillis() - operatorTime, resultCode + "", "拉起授权页成功",
                                    false, false);
                            break;
                    }
                }

                // Logs the success code, the process (3 or 4) and the result.
                LogUtils.debug("ProcessShanYanLogger",
                        "LoginSuccessEnd--code=" + resultCode
                                + "processName==" + processName
                                + "result==" + result);
            }
        });
    }

    /**
     * Registers the number-verification outcome. Success and failure both clear callbackPending,
     * pass the code and uuid to the InitListener, and report under process 11.
     */
    private void initNumberVerifyCallback() {
        NumberVerifyTask.getInstance().setCallback(new NumberVerifyTask.SdkCallback() {
            @Override
            public void onStart() {}

            // A failure is reported with the request code as its type string and status "0".
            @Override
            public void onFailure(int errorCode, String errorMsg, String uuid,
                                  int requestCode, String operatorType, String nt_id,
                                  long uuid_key, long requestCodeTime,
                                  long operatorTime) {
                LogUtils.debug("ProcessShanYanLogger", "code=" + errorCode + "result=" + uuid);

                SdkFlags.callbackPending.set(false);
                invokeLoginCallback(errorCode, uuid);
                ReportManager.getInstance().reportSuccess(errorCode, errorMsg, 11,
                        requestCode + "", "0", uuid, operatorTime + "",
                        uuid_key, requestCodeTime, errorCode + "", nt_id, false, false);
            }

            // A success is reported with type "11", status "1" and a fixed message meaning local
            // number verification succeeded.
            @Override
            public void onSuccess(int errorCode, String errorMsg, String uuid,
                                  String operatorType,
                                  long uuid_key, long requestCodeTime,
                                  long operatorTime) {
                LogUtils.debug("ProcessShanYanLogger", "code=" + errorCode + "result=" + uuid);

                SdkFlags.callbackPending.set(false);
                invokeLoginCallback(errorCode, uuid);
                ReportManager.getInstance().reportSuccess(errorCode, errorMsg, 11, "11",
                        "1", "本机号校验成功", operatorTime + "",
                        uuid_key, requestCodeTime, errorCode + "", "本机号校验成功",
                        false, false);
            }
        });
    }

    // ==================== 单例 ====================

    public static SdkManager getInstance() {
        // Double-checked locking. The second null check stops two threads that both saw null from
        // creating two instances.
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    // ==================== SDK 初始化核心流程 ====================

    // 在线程池中启动初始化
    private void startInitTask(final int initType) {
        // Runs on the executor thread. It clears the stored uuid and resets initState to 0 before
        // starting init. The priority change stays on that thread, so later tasks queued on the
        // single-thread executor also run at this priority.
        Runnable mainTask = new Runnable() {
            @Override
            public void run() {
                SpHelper.putString(context, "uuid", "");
                SdkFlags.initState.set(0);
                // 提高线程优先级
                Process.setThreadPriority(-20);
                SdkInitTask.getInstance().startInit(initType, SystemClock.uptimeMillis(), System.currentTimeMillis());
            }
        };

        // initRunning blocks a second init while one is queued or running. It is cleared by the
        // SdkInitTask listener in initOperatorSdks. A duplicate call is only logged, and its
        // TaskCallback result comes from the init already in progress.
        if (!SdkFlags.initRunning.getAndSet(true)) {
            executor.execute(mainTask);
        } else {
            LogUtils.error("ExceptionShanYanTask", "Initialization is in progress");
        }
    }

    // 返回初始化的结果（通过 TaskCallback）
    private void invokeInitCallback(final int result, final String str) {
        // The null check is repeated inside the background task because the listener may have been
        // delivered and cleared in between. Clearing it makes the delivery one-shot.
        if (taskCallback != null) {
            DeviceUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (taskCallback != null) {
                        taskCallback.onResult(result, str);
                        taskCallback = null;
                    }
                }
            });
        }
    }

    // 初始化 SDK 组件（回调监听、authnHelper、Task 初始化等）
    private void initSdkComponents(final Context context, String appId) {
        // 初始化运营商 SDK 回调
        initOperatorSdks();
        // 初始化预取号回调
        initPreInitCallback();
        // 初始化登录回调
        initLoginCallback();
        // 初始化本机号码校验回调
        initNumberVerifyCallback();

        // 初始化 authnHelper
        authnHelper = AuthnHelper.getInstance(context);

        // 初始化各个 Task
        SdkInitTask.getInstance().init(context, appId);
        // Every task except SdkInitTask gets the single AuthnHelper created just above. All
        // listeners are already registered by this point, in the calls above.
        PhoneNumberTask.getInstance().setAuthHelper(context, authnHelper, 0);
        LoginAuthTask.getInstance().init(context, authnHelper, appId);
        NumberVerifyTask.getInstance().init(context, authnHelper, appId);
        TokenTask.getInstance().init(context, appId);

        // 校验 SDK 版本，版本变化时重置缓存
        checkSdkVersion();

        // 初始化 ReportManager
        ReportManager.getInstance().init(context, appId);

        // StartupTask is started off the calling thread. It does not wait for the init task and is
        // not ordered with it.
        DeviceUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                StartupTask.getInstance().start(context);
            }
        });
    }

    /**
     * Despite its name, this delivers to the InitListener, once, and then clears it. The
     * callbackPending flag is cleared at once on the caller's thread, even when no InitListener is
     * set.
     */
    private void invokeLoginCallback(final int code, final String message) {
        // 标识为false表明回调已经结束
        SdkFlags.callbackPending.set(false);

        if (initListener != null) {
            DeviceUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (initListener != null) {
                        initListener.onResult(code, message);
                        initListener = null;
                    }
                }
            });
        }
    }

    /**
     * Nothing is scheduled if no UiListener is set when this is called. In that case the login
     * button is not re-enabled either.
     */
    private void invokeAuthCallback(final int code, final String message) {
        if (uiListener != null) {
            DeviceUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // uiListener is not nulled, so it fires for every auth result. China Mobile's
                    // page is the carrier's own, so no SDK page may have set a login button.
                    if (uiListener != null) {
                        uiListener.onResult(code, message);
                        // 恢复一键登录按钮可点击
                        if (loginButton != null) {
                            loginButton.setClickable(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Notifies the ResultListener once with the code and the sixth argument (operatorType) as its
     * message. The timeout is reset only when a listener exists. The report is made inside the
     * background task, so a result with no ResultListener is neither delivered nor reported here.
     * Example: getPhoneInfo before init2 passes code 1014 and the built "not initialized" error
     * string, so the listener receives (1014, that string).
     */
    private void invokeResultCallback(final int resultCode, final String resultMsg, final int requestCode,
                                      final String phoneType, final String initStatus, final String operatorType,
                                      final String operatorType2, final long operatorTime,
                                      final long requestOperatorTime, final String bid,
                                      final String nt_id, final boolean loginMethod,
                                      final boolean authMethod) {
        if (resultListener != null) {
            ProcessTimer.reset();

            DeviceUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (resultListener != null) {
                        resultListener.onResult(resultCode, operatorType);
                        resultListener = null;

                        ReportManager.getInstance().reportSuccess(resultCode, resultMsg, requestCode,
                                phoneType, initStatus, operatorType, operatorType2,
                                operatorTime, requestOperatorTime, bid, nt_id,
                                loginMethod, authMethod);
                    }
                }
            });
        }
    }

    // 检测 SDK 版本变化，版本不一致时重置缓存
    private void checkSdkVersion() {
        // The stored version string is compared with the constant written below. An empty value,
        // as on a first run, or a different value rewrites it, clears the init flags and clears
        // the scrip cache. Clearing the cache also resets preInitStatus and timeend.
        String lastVersion = SpHelper.getString(context, "sdkVersion", "");
        if (ErrorUtils.isEmpty(lastVersion) || !"2.3.2.3".equals(lastVersion)) {
            SpHelper.putString(context, "sdkVersion", "2.3.2.3");
            resetInitFlags();
            getInstance().clearScripCache(context);
        }
    }

    // 重置初始化相关的标记
    private void resetInitFlags() {
        // Zeroes the stored initFlag and isInitCache preferences, so values kept from another SDK
        // version are not reused.
        SpHelper.putLong(context, "initFlag", 0L);
        SpHelper.putBoolean(context, "isInitCache", false);
    }

    // 初始化 SDK 初始化流程的回调
    private void initOperatorSdks() {
        // Registers how init outcomes are routed. When init was started by a pending request
        // (requestCode 11, 2 or 3 from getPhoneInfo), that request is continued or failed. Any
        // other code goes to the TaskCallback.
        SdkInitTask.getInstance().setListener(new SdkInitTask.SdkCallback() {
            private String startTag = System.currentTimeMillis() + "";

            @Override
            public void onStart(int requestCode) {
                // State 1 means init is in progress. While it holds, getPhoneInfo only arms its
                // timeout and starts neither a new init nor a check.
                SdkFlags.initState.set(1);
            }

            @Override
            public void onFailure(int errorCode, int requestCode, String errorMsg,
                                  String uuid_key, String nt_id, long requestCodeTime,
                                  long operatorTime) {
                // A failure sets initState back to 0, so the next getPhoneInfo call tries init
                // again instead of checking.
                String deviceKey = DeviceUtils.getDeviceKey(context);
                SdkFlags.initState.set(0);

                switch (requestCode) {
                    // Verification (11) requested before init finished fails through the
                    // InitListener. It is reported with the login-method flag set.
                    case 11:
                        SdkFlags.callbackPending.set(false);
                        invokeLoginCallback(errorCode, errorMsg);
                        ReportManager.getInstance().reportSuccess(errorCode, deviceKey, requestCode, "1",
                                "0", errorMsg, operatorTime + "", requestCodeTime,
                                requestCodeTime, uuid_key, nt_id, true, false);
                        break;

                    // A phone check (2) releases the running flag and fails through the
                    // ResultListener. A code-3 request queued during it gets the same failure via
                    // LoginCallback.
                    case 2:
                        SdkFlags.running.set(false);
                        invokeResultCallback(errorCode, deviceKey, requestCode, "1", "0", errorMsg,
                                operatorTime + "", requestCodeTime, requestCodeTime, uuid_key, nt_id, true, true);

                        if (SdkFlags.pendingRetry.getAndSet(false)) {
                            reportResult(errorCode, deviceKey, 3, "1", "0",
                                    errorMsg, operatorTime + "", requestCodeTime, requestCodeTime, uuid_key, nt_id, true, false);
                        }
                        break;

                    // A login pre-fetch (3) clears both flags and fails through reportResult,
                    // which notifies the LoginCallback.
                    case 3:
                        SdkFlags.pendingRetry.set(false);
                        SdkFlags.running.set(false);
                        reportResult(errorCode, deviceKey, requestCode, "1", "0", errorMsg, operatorTime + "",
                                requestCodeTime, requestCodeTime, uuid_key, nt_id, true, false);
                        break;

                    // For the init2 path (and any other code), the TaskCallback gets the failure.
                    // If verification was requested before init finished (checkPending), the
                    // InitListener also fails, and the report is recorded as process 11 with the
                    // last flag false.
                    default:
                        invokeInitCallback(errorCode, errorMsg);

                        int reportType = requestCode;
                        boolean loginShouldReport = true;

                        if (SdkFlags.checkPending.getAndSet(false)) {
                            SdkFlags.callbackPending.set(false);
                            invokeLoginCallback(errorCode, errorMsg);
                            reportType = 11;
                            loginShouldReport = false;
                        }

                        ReportManager.getInstance().reportSuccess(errorCode, deviceKey, reportType, "1", "0",
                                errorMsg, operatorTime + "", requestCodeTime, requestCodeTime, uuid_key,
                                nt_id, true, loginShouldReport);
                        break;
                }

                // Set at the end of this failure path only, after the failure has been routed and
                // reported.
                SdkFlags.initRunning.set(false);

                LogUtils.debug("ProcessShanYanLogger",
                        "InitFailEnd--code=" + errorCode
                                + "_processName==" + requestCode
                                + "_result==" + errorMsg);
            }

            @Override
            public void onSuccess(int errorCode, int requestCode, String errorMsg,
                                  String uuid_key, boolean loginMethod,
                                  long requestCodeTime, long operatorTime) {
                // CtAuth is initialized with the stored ctccAppid and ctccAppkey, which read as ""
                // when missing. With SdkFlags.debugTrace set, a TraceLogger forwards its debug,
                // info and warn output to LogUtils.
                String ctccAppid = SpHelper.getString(context, "ctccAppid", "");
                String ctccAppkey = SpHelper.getString(context, "ctccAppkey", "");

                try {
                    if (SdkFlags.debugTrace) {
                        CtAuth.getInstance().init(context, ctccAppid, ctccAppkey, new TraceLogger() {
                            @Override
                            public void debug(String s, String s1) {
                                LogUtils.debug("TraceShanYanLogger", "debug--S==" + s + "_S1==" + s1);
                            }

                            @Override
                            public void info(String s, String s1) {
                                LogUtils.debug("TraceShanYanLogger", "info--S==" + s + "_S1==" + s1);
                            }

                            @Override
                            public void warn(String s, String s1, Throwable throwable) {
                                LogUtils.debug("TraceShanYanLogger", "warn--S==" + s + "_S1==" + s1 + "_Throwable==" + throwable);
                            }
                        });
                    } else {
                        CtAuth.getInstance().init(context, ctccAppid, ctccAppkey, null);
                    }
                } catch (Exception e) {
                    // Any exception from the CtAuth init is printed and swallowed, so initState
                    // still becomes 2 and the pending request continues.
                    e.printStackTrace();
                }

                // State 2 makes getPhoneInfo skip init and go straight to
                // PhoneNumberTask.startCheck.
                SdkFlags.initState.set(2);

                // Code -1 only notifies the TaskCallback and returns. Nothing is reported and none
                // of the steps below run.
                if (-1 == requestCode) {
                    invokeInitCallback(errorCode, errorMsg);
                    return;
                }

                String deviceKey = DeviceUtils.getDeviceKey(context);

                ReportManager reportManager;
                String reportInitStatus;
                String reportOperatorType2;

                // Continues the request that started init. Code 11 starts verification on the
                // executor. Codes 2 and 3 start the phone check with a null deviceId.
                switch (requestCode) {
                    case 11:
                        NumberVerifyTask.getInstance().startVerify(executor, SystemClock.uptimeMillis(), System.currentTimeMillis());
                        reportManager = ReportManager.getInstance();
                        reportInitStatus = operatorTime + "";
                        reportOperatorType2 = errorCode + "";
                        break;

                    case 2:
                        PhoneNumberTask.getInstance().startCheck(requestCode, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
                        reportManager = ReportManager.getInstance();
                        reportInitStatus = operatorTime + "";
                        reportOperatorType2 = errorCode + "";
                        break;

                    case 3:
                        PhoneNumberTask.getInstance().startCheck(requestCode, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
                        reportManager = ReportManager.getInstance();
                        reportInitStatus = operatorTime + "";
                        reportOperatorType2 = errorCode + "";
                        break;

                    // The init2 path notifies the TaskCallback. If verification was requested
                    // while init ran (checkPending), it starts now.
                    default:
                        invokeInitCallback(errorCode, errorMsg);

                        if (SdkFlags.checkPending.getAndSet(false)) {
                            NumberVerifyTask.getInstance().startVerify(executor, SystemClock.uptimeMillis(), System.currentTimeMillis());
                        }

                        reportManager = ReportManager.getInstance();
                        reportInitStatus = operatorTime + "";
                        reportOperatorType2 = errorCode + "";
                        break;
                }

                // Every routed success is reported the same way. The deviceKey goes in the message
                // slot and the errorCode, as a string, in the operator slot.
                reportManager.reportSuccess(
                        errorCode, deviceKey, requestCode, "1", "1", errorMsg,
                        reportInitStatus, requestCodeTime, requestCodeTime,
                        reportOperatorType2, uuid_key, true, loginMethod
                );

                // Set only after the report, at the end of this success path, so another init
                // cannot start until the routing above is done.
                SdkFlags.initRunning.set(false);

                LogUtils.debug("ProcessShanYanLogger",
                        "InitSuccessEnd--code=" + errorCode
                                + "_processName==" + requestCode
                                + "_result==" + errorMsg);
            }
        });
    }

    // ==================== 公共 API ====================

    /**
     * @Description: 设置回调方法
     * @param authListener (回调方法)
     */
    public void setAuthListener(AuthListener authListener) {
        // Stored in a static on SdkFlags, not in this instance, so it outlives changes to the
        // listener fields here.
        SdkFlags.authListener = authListener;
    }

    /**
     * @Description: 设置取号结果回调（getPhoneInfo 的预取号与未初始化结果），回调一次后清空
     */
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * @Description: 设置本机号校验结果回调，回调一次后清空
     */
    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    /**
     * @Description: 初始化 SDK
     * @param requestCode (请求取号的类型)
     * @param context (上下文)
     * @param appId (appId)
     * @param taskCallback (callback监听)
     */
    public void init2(int requestCode, Context context, final String appId, TaskCallback taskCallback) {
        // The callback and context are stored before the DeviceUtils.isInitAllowed check. If that
        // check fails, nothing else runs and this call never invokes the TaskCallback.
        try {
            this.taskCallback = taskCallback;
            this.context = context;
            SdkFlags.processType = requestCode;

            if (DeviceUtils.isInitAllowed(context)) {
                LogUtils.debug("ProcessShanYanLogger",
                        "initialization start_version=2.3.2.3"
                                + "_appId=" + appId
                                + "_packageSign=" + AppInfo.getPackageSign(context)
                                + "_packageName=" + AppInfo.getPackageName(context));

                // 初始化线程池
                if (executor == null) {
                    // The executor is created only on the first allowed call. Later calls reuse it
                    // but register the listeners and initialize the tasks again.
                    executor = Executors.newSingleThreadExecutor();
                }

                initSdkComponents(context, appId);
                // The init runs with request code 1. That code takes the default branches of the
                // init listener, which notify the TaskCallback.
                startInitTask(1);
            }
        } catch (Exception e) {
            // Exceptions are printed and logged but not passed to the TaskCallback.
            e.printStackTrace();
            LogUtils.error("ExceptionShanYanTask", "initialization--Exception_e=" + e.toString());
        }
    }

    /**
     * @Description: 回调 LoginCallback 并上报日志
     */
    public void reportResult(final int errorCode, String errorMsg, int requestCode,
                             String phoneType, String initStatus, final String operatorType,
                             String operatorType2, long requestCodeTime,
                             long operatorTime, String bid, String info,
                             boolean functionType, boolean loginMethod) {
        // The timeout and both flags are cleared before the LoginCallback check. A new request is
        // therefore accepted even when no LoginCallback is set.
        ProcessTimer.reset();
        SdkFlags.pendingRetry.set(false);
        SdkFlags.running.set(false);

        // The report is sent only when a LoginCallback exists. It is made on the calling thread,
        // while the listener call is deferred to the background, so the report can come before the
        // delivery.
        if (loginCallback != null) {
            DeviceUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (loginCallback != null) {
                        loginCallback.onResult(errorCode, operatorType);
                        loginCallback = null;
                    }
                }
            });

            ReportManager.getInstance().reportSuccess(errorCode, errorMsg, requestCode, phoneType,
                    initStatus, operatorType, operatorType2,
                    requestCodeTime, operatorTime, bid, info,
                    functionType, loginMethod);
        }
    }

    /**
     * @Description: 取号流程
     * @param requestCode (请求类型)
     * @param deviceId (设备标识)
     * @param requestCodeTime (请求开始时间)
     * @param operatorTime (操作时间)
     */
    public void getPhoneInfo(final int requestCode, final String deviceId, final long requestCodeTime, final long operatorTime) {
        // Runs on the executor. The timeout is armed first, so every path below, including a
        // stalled one, ends within the configured time.
        Runnable mainTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // 设置超时时间
                    int timeoutSec = SpHelper.getInt(context, "getPhoneInfoTimeOut", 4);
                    // 设置超时检测
                    ProcessTimer.startTimeout(DeviceUtils.getDeviceKey(context), timeoutSec * 1000, requestCode,
                            SystemClock.uptimeMillis(), requestCodeTime, operatorTime);

                    int initState = SdkFlags.initState.get();
                    // When init has not succeeded, a stored accOff value of 1 fails the request
                    // with 1032 and a "user disabled" error through PhoneNumberTask. The failure
                    // then reaches the PhoneCallback routing above. Otherwise init starts with
                    // this requestCode, so its success listener continues the request.
                    if (initState == 0) {
                        int operatorPermission = SpHelper.getInt(context, "accOff", 0);
                        if (1 == operatorPermission) {
                            String hostKey = DeviceUtils.getDeviceKey(context);
                            PhoneNumberTask.getInstance().reportFailure(
                                    1032, hostKey,
                                    ErrorUtils.buildError(1032, "用户被禁用", "用户被禁用"),
                                    requestCode, "1032", "check_error", 0L,
                                    requestCodeTime, operatorTime, true
                            );
                        } else {
                            SdkInitTask.getInstance().startInit(requestCode, requestCodeTime, operatorTime);
                        }
                    } else if (initState == 2) {
                        // SDK 初始化成功
                        PhoneNumberTask.getInstance().startCheck(
                                requestCode, deviceId, requestCodeTime, operatorTime
                        );
                    }
                } catch (Exception e) {
                    // Any exception resets the timeout and is routed as a 1014 failure through
                    // PhoneNumberTask. The caller's listener is therefore still called.
                    ProcessTimer.reset();
                    e.printStackTrace();
                    LogUtils.error("ExceptionShanYanTask", "getPhoneInfoMethod--Exception_e=" + e.toString());

                    String hostKey = DeviceUtils.getDeviceKey(context);
                    PhoneNumberTask.getInstance().reportFailure(
                            1014, hostKey,
                            ErrorUtils.buildError(1014,
                                    e.getClass().getSimpleName(), "getPhoneInfoMethod--Exception_e=" + e.toString()),
                            requestCode, "1014", e.getClass().getSimpleName(),
                            0L, requestCodeTime, operatorTime, false
                    );
                }
            }
        };

        // Both fields are set only by init2. Without them the ResultListener gets 1014 and no task
        // is queued.
        if (context != null && executor != null) {
            LogUtils.debug("ProcessShanYanLogger", "getPhoneInfoMethod--processName=" + requestCode);

            // 任务已在运行时不重复执行
            if (!SdkFlags.running.getAndSet(true)) {
                executor.execute(mainTask);
            } else {
                if (requestCode == 3) {
                    SdkFlags.pendingRetry.set(true);
                    return;
                }
            }
        } else {
            // The caller's operatorTime is passed as a string, and both durations are zero.
            invokeResultCallback(1014, "Unknown_Operator", requestCode,
                    "1", "0",
                    ErrorUtils.buildError(1014, "未初始化", "未初始化"),
                    operatorTime + "", 0L, 0L, "1014",
                    "getPhoneInfoMethod()未初始化",
                    true, true);
        }
    }

    /**
     * @Description: 清除取号缓存
     * @param context (上下文)
     */
    public void clearScripCache(Context context) {
        // Clears the AuthnHelper scrip and the ToolUtils cache. It also resets preInitStatus and
        // zeroes timeend, which ends any failure back-off window. Exceptions are logged and
        // swallowed.
        try {
            AuthnHelper.getInstance(context).delScrip();
            ToolUtils.clearCache(context);
            SpHelper.putBoolean(context, "preInitStatus", false);
            SpHelper.putLong(context, "timeend", 0L);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.warn("ExceptionShanYanTask", "clearScripCache--Exception=" + e);
        }
    }

    // ==================== UI 配置 ====================

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public void setLoginButton(Button loginButton) {
        // The button is set clickable again after each result delivered by invokeAuthCallback.
        this.loginButton = loginButton;
    }

    public void setPrivacyCheckBox(CheckBox privacyCheckBox) {
        this.privacyCheckBox = privacyCheckBox;
    }

    /**
     * The parameters are in portrait, landscape, general order, which differs from the order of
     * the assignments below.
     */
    public void setUIConfigs(ConfigItem shanPortraitUIConfig,
                             ConfigItem shanLandUIConfig,
                             ConfigItem shanYanUIConfig) {
        this.shanYanUIConfig = shanYanUIConfig;
        this.shanLandUIConfig = shanLandUIConfig;
        this.shanPortraitUIConfig = shanPortraitUIConfig;
    }

    /**
     * useCache is passed later to startOpenLoginAuth and to TokenTask.reportToken. context must
     * already be set by init2 for the isInitAllowed check.
     */
    public void setAuthConfig(boolean useCache, LoginCallback loginCallback, UiListener uiListener) {
        this.useCache = useCache;
        this.loginCallback = loginCallback;
        this.uiListener = uiListener;

        // The auth page request starts only after the listeners above are stored, so its result
        // can reach them.
        if (DeviceUtils.isInitAllowed(context)) {
            LoginAuthTask.getInstance().openLoginAuth();
        }
    }

    /**
     * Picks the UI config to use. Portrait and landscape are stored together when both exist, and
     * either one is stored alone when only it exists. Otherwise the general config is used, and
     * when none exists a default CustomViewSetting is set as the fallback.
     */
    public void applyThemeConfig() {
        LogUtils.debug("UIShanYanTask",
                "setAuthThemeConfig--shanYanUIConfig==" + shanYanUIConfig
                        + "_shanPortraitYanUIConfig==" + shanPortraitUIConfig
                        + "_shanLandYanUIConfig=" + shanLandUIConfig);

        if (shanLandUIConfig != null && shanPortraitUIConfig != null) {
            ConfigHolder.getInstance().setAll(shanPortraitUIConfig, shanLandUIConfig, null);
        } else if (shanLandUIConfig != null && shanPortraitUIConfig == null) {
            ConfigHolder.getInstance().setAll(null, shanLandUIConfig, null);
        } else if (shanLandUIConfig == null && shanPortraitUIConfig != null) {
            ConfigHolder.getInstance().setAll(shanPortraitUIConfig, null, null);
        } else if (shanYanUIConfig != null) {
            ConfigHolder.getInstance().setAll(null, null, shanYanUIConfig);
        } else {
            ConfigItem fallbackConfig = new ConfigItem.CustomViewSetting().build();
            ConfigHolder.getInstance().setFallback(fallbackConfig);
        }

        // The AuthnHelper theme is always built from a new default CustomViewSetting, whichever
        // branch ran above. authnHelper must already be set by init2.
        authnHelper.setAuthThemeConfig(new ConfigItem.CustomViewSetting().build().getAuthThemeConfigBuilder().build());
    }

    // ==================== 网络切换 ====================

    public void startNetworkSwitch() {
        // Registers the network-switch outcome reports. deviceKey is read once, when the callback
        // object is created, so context should already be set.
        NetworkSwitcher.getInstance().setCallback(new NetworkSwitcher.SwitchCallback() {
            String deviceKey = DeviceUtils.getDeviceKey(context);

            @Override
            public void onStart() {
                switchStartTime = System.currentTimeMillis() + "";
                LogUtils.debug("NetworkShanYanLogger", "SwitchStart__");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.debug("NetworkShanYanLogger", "Switchfailcode--" + errorCode + "_result==" + errorMsg);
                // Durations are measured from SdkFlags.switchTimeBase, not from switchStartTime.
                // switchStartTime is only sent as the start value.
                long duration = System.currentTimeMillis() - SdkFlags.switchTimeBase;
                // Switch failures are reported as process 1 with status "0". Successes are
                // reported with status "1", as shown below.
                ReportManager.getInstance().reportSuccess(errorCode, deviceKey, 1, "0", "0", errorMsg,
                        switchStartTime, duration, duration, "0", errorMsg, false, false);
            }

            @Override
            public void onSuccess(int errorCode, String errorMsg) {
                LogUtils.debug("NetworkShanYanLogger", "Switchsuccesscode--" + errorCode + "_result==" + errorMsg);
                long duration = System.currentTimeMillis() - SdkFlags.switchTimeBase;
                ReportManager.getInstance().reportSuccess(errorCode, deviceKey, 1, "0", "1", errorMsg,
                        switchStartTime, duration, duration, "1", errorMsg, false, false);
            }
        });
    }
}

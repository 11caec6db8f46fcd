/*
 * Public entry point: a lazily created singleton whose methods wrap the caller's listeners in
 * internal callbacks and pass them to SdkManager, which does the work. init forwards to init2,
 * setAuthThemeConfig to setUIConfigs, and openLoginAuth to setAuthConfig. Results come back only
 * through these adapters, which pass each code and text on unchanged.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.callback.LoginCallback;
import com.chuanglan.shanyan_sdk.callback.TaskCallback;
import com.chuanglan.shanyan_sdk.callback.UiListener;
import com.chuanglan.shanyan_sdk.core.SdkManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.login.ConfigItem;

/**
 * 闪验 SDK 对外入口：初始化、设置授权页界面、拉起授权页一键登录
 */
public class OneKeyLoginManager {
    private static volatile OneKeyLoginManager instance;

    /**
     * Double-checked locking; because the field is volatile, a thread that skips the lock still
     * sees a fully built instance.
     */
    public static OneKeyLoginManager getInstance() {
        if (instance == null) {
            synchronized (OneKeyLoginManager.class) {
                if (instance == null) {
                    instance = new OneKeyLoginManager();
                }
            }
        }
        return instance;
    }

    /** 初始化；结果 code 1022 为成功 */
    public void init(Context context, String appId, final InitListener initListener) {
        // The first argument to init2 is fixed at 1. initListener must not be null, or the adapter
        // throws when the result arrives.
        SdkManager.getInstance().init2(1, context, appId, new TaskCallback() {
            @Override
            public void onResult(int code, String result) {
                initListener.getInitStatus(code, result);
            }
        });
    }

    public void setAuthThemeConfig(ConfigItem config) {
        // Only the third config argument is set; the first two are passed as null.
        SdkManager.getInstance().setUIConfigs(null, null, config);
    }

    /**
     * 拉起授权页：openLoginAuthListener 收到拉起结果（1000 成功），oneKeyLoginListener 收到授权页上的操作结果（1000 带 token，1011 返回）
     */
    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openLoginAuthListener,
                              final OneKeyLoginListener oneKeyLoginListener) {
        // isFinish is passed through unchanged. The first adapter reports whether the page opened
        // and the second reports actions on it; both listeners must be non-null when their results
        // arrive.
        SdkManager.getInstance().setAuthConfig(isFinish, new LoginCallback() {
            @Override
            public void onResult(int code, String result) {
                openLoginAuthListener.getOpenLoginAuthStatus(code, result);
            }
        }, new UiListener() {
            @Override
            public void onResult(int code, String result) {
                oneKeyLoginListener.getOneKeyLoginStatus(code, result);
            }
        });
    }
}

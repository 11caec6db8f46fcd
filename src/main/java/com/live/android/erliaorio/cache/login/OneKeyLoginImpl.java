/*
 * Adapts the one-key login SDK to OneKeyLoginProvider. init starts asynchronous SDK setup and
 * records success in a flag. login refuses to run until that flag is set, then applies the UI
 * theme from CLUtil and opens the authorization page. SDK status codes become LoginCallback calls:
 * the page-open status goes to onVerified, and the user's action to onToken or onError.
 */
package com.live.android.erliaorio.cache.login;

import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.common.log.Logger;
import com.live.android.erliaorio.utils.CLUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录模块的实现
 */
public class OneKeyLoginImpl implements OneKeyLoginProvider  {

    /** 是否已经初始化成功 */
    private boolean initialized = false;

    /**
     * 初始化一键登陆参数
     * @param context 上下文
     */
    @Override
    public void init(Context context) {
        // Registers with the one-key login SDK entry point using the application context, so
        // the activity passed in is not held.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().init(context.getApplicationContext(), "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // Set asynchronously from the SDK callback, and only code 1022 counts as success,
                // so a login issued before this callback runs fails with onError.
                initialized = code == 1022;
                Logger.log("创蓝闪验 code : " + code + "result : " + result);
            }
        });
    }

    /**
     * 拉起授权页面进行一键登录
     *
     * @param callback 成功/失败 回调
     */
    @Override
    public void login(Context context, LoginCallback callback) {
        if (!initialized) {
            callback.onError("一键登录初始化失败");
            return ;
        }

        // 设置授权页界面配置
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setAuthThemeConfig(CLUtil.getSYUIConfig(context));
        // The first listener reports whether the authorization page opened (1000 means it did);
        // the second reports what the user then did on that page.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                    @Override
                    public void getOpenLoginAuthStatus(int code, String result) {
                        if (1000 == code) {
                            callback.onVerified(true);
                        } else {
                            callback.onVerified(false);
                        }
                    }
                },
                new OneKeyLoginListener() {
                    @Override
                    public void getOneKeyLoginStatus(int code, String result) {
                        // Code 1011 is only logged, so the caller gets no callback when the user
                        // leaves the page this way.
                        if (1011 == code) {
                            Log.e("VVV", "用户点击授权页返回： _code==" + code + "   _result==" + result);
                        } else if (1000 == code) {
                            Log.e("VVV", "用户点击登录获取token成功： _code==" + code + "   _result==" + result);
                            // The result for code 1000 is expected to be JSON with a "token"
                            // field; a parse failure or a missing field raises JSONException and
                            // is reported through onError with the raw result.
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                callback.onToken(code, jsonObject.getString("token"));
                            } catch (JSONException e) {
                                callback.onError("点击登陆token转换失败 " + result);
                            }
                        } else {
                            Log.e("VVV", "用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                            callback.onError("点击登陆获取token失败");
                        }
                    }
                });
    }
}

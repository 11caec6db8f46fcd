/*
 * Lazily created singleton that forwards init and login to a OneKeyLoginImpl, keeping the Context
 * from init for later login calls.
 */
package com.live.android.erliaorio.cache.login;

import android.content.Context;

/**
 * 单例模式：获取封装好的一键登录模块
 */
public class OneKeyLoginManager {

    private static OneKeyLoginManager instance;
    private OneKeyLoginProvider provider;
    private Context context;

    private OneKeyLoginManager() {
        provider = new OneKeyLoginImpl();
    }

    public static OneKeyLoginManager getInstance() {
        if (instance == null)
            instance = new OneKeyLoginManager();
        return instance;
    }

    /**
     * 初始化一键登陆参数
     * @param context 上下文
     */
    public void init(Context context) {
        this.context = context;
        provider.init(context);
    }

    /**
     * 拉起授权页面进行一键登录
     *
     * @param callback 成功/失败 回调
     */
    public void login(LoginCallback callback) {
        // If init was never called, the stored context is null, but the provider's initialization
        // check reports onError before that context is used.
        provider.login(this.context, callback);
    }
}

package com.live.android.erliaorio.cache.login;

import android.content.Context;

/**
 * 一键登录模块接口
 */
public interface OneKeyLoginProvider {

    /**
     * 初始化一键登陆参数
     * @param context 上下文
     */
    void init(Context context);

    /**
     * 拉起授权页面进行一键登录
     *
     * @param callback 成功/失败 回调
     */
    void login(Context context, LoginCallback callback);
}

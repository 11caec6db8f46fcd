/*
 * Called through the UiListener adapter in openLoginAuth, with the code and text unchanged.
 */
package com.chuanglan.shanyan_sdk.listener;

/**
 * 授权页上一键登录的结果监听，code 为 1000 时 result 中带 token，1011 为用户点击返回
 */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}

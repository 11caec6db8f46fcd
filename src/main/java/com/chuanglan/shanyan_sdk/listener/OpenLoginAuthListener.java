/*
 * Called through the LoginCallback adapter in openLoginAuth, with the code and text unchanged.
 */
package com.chuanglan.shanyan_sdk.listener;

/**
 * 拉起授权页结果监听，code 为 1000 时授权页已拉起
 */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}

/*
 * Public init listener; OneKeyLoginManager.init calls it with the code and text unchanged.
 */
package com.chuanglan.shanyan_sdk.listener;

/**
 * 初始化结果监听，code 为 1022 时初始化成功
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}

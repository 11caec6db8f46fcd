/*
 * One-method callback that takes a result code and a result text.
 */
package com.chuanglan.shanyan_sdk.callback;

/**
 * SDK 内部回调：结果码与结果内容
 */
public interface AuthListener {
    void onResult(int code, String result);
}

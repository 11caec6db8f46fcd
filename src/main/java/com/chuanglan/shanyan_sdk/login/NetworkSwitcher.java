/*
 * Holds one process-wide SwitchCallback behind a lazily created singleton. setCallback only stores
 * the listener, and nothing in this class calls it.
 */
package com.chuanglan.shanyan_sdk.login;

/**
 * 切换到移动数据网络的结果监听的登记处
 */
public class NetworkSwitcher {
    public interface SwitchCallback {
        void onStart();

        void onFailure(int code, String result);

        void onSuccess(int code, String result);
    }

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile NetworkSwitcher instance;
    private SwitchCallback callback;

    public static NetworkSwitcher getInstance() {
        if (instance == null) {
            synchronized (NetworkSwitcher.class) {
                if (instance == null) {
                    instance = new NetworkSwitcher();
                }
            }
        }
        return instance;
    }

    public void setCallback(SwitchCallback callback) {
        this.callback = callback;
    }
}

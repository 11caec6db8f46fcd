/*
 * Completes AbstractCallback with null-returning and empty defaults, so a subclass only has to
 * implement onError and getChannelId and can override the rest.
 */
package com.taobao.accs;

import java.util.Map;

public abstract class BaseCallback extends AbstractCallback {
    /**
     * 默认返回null
     *
     * @return null
     */
    @Override
    public String getUserData(String dataId) {
        // Null is returned for every argument, so this class never supplies user data.
        return null;
    }

    @Override
    public Map<String, String> getExtras() {
        // No extra key-value pairs are supplied unless a subclass overrides this.
        return null;
    }

    /**
     * bind的回调
     *
     * @param i
     */
    @Override
    public void onBindResult(final int i) {
    }

    /***
     * unbind的回调
     *
     * @param dataId
     * @param code*/
    @Override
    public void onUnbind(final String dataId, final int code) {

    }

    /**
     * 返回channel的id
     *
     * @return
     */
    public abstract String getChannelId();

    /**
     * 命令的回调
     *
     * @param i
     */
    @Override
    public void onCommand(final int i) {
    }

}

/*
 * Base for AccsCallback implementations: message, status and data-ack callbacks do nothing by
 * default, while onError must be implemented.
 */
package com.taobao.accs;

public abstract class AbstractCallback implements AccsCallback {

    @Override
    public void onMessage(String serviceId, String dataId, byte[] data) {
    }

    /**
     * Kept as an empty no-op, so status changes are ignored unless a subclass overrides it.
     */
    @Deprecated
    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onDataAck(String dataId, int errorCode) {
    }

    /**
     * 出错时的回调
     *
     * @param code   错误码
     * @param errMsg 错误信息
     */
    public abstract void onError(int code, String errMsg);
}

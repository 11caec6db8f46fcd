package com.taobao.accs;

import java.util.Map;

/**
 * 传输数据的回调
 */
public interface AccsCallback {
    /**
     * 获取userData
     *
     * @param appKey appKey
     * @return userData
     */
    String getUserData(String appKey);

    /**
     * 获取额外的kv对
     *
     * @return kv对
     */
    Map<String, String> getExtras();

    /**
     * 绑定的结果
     *
     * @param bindResult 绑定结果
     */
    void onBindResult(final int bindResult);

    /**
     * 解绑的结果
     *
     * @param unBindResult 解绑结果
     * @param errorcode    错误码
     */
    void onUnbind(String unBindResult, int errorcode);

    /**
     * 当接收到业务方服务端的下行消息的时候回调
     *
     * @param serviceId 业务域
     * @param dataId    消息ID
     * @param data      消息内容
     */
    void onMessage(String serviceId, String dataId, byte[] data);

    /**
     * 状态变化的回调
     *
     * @param status 状态
     */
    void onStatusChanged(int status);

    /**
     * 命令结果的回调
     *
     * @param code 状态码
     */
    void onCommand(int code);

    /**
     * 数据发送结果的回调
     *
     * @param dataId 消息的ID
     * @param code   返回的状态码
     */
    void onDataAck(String dataId, int code);
}

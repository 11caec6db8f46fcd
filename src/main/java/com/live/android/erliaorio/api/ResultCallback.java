/*
 * One implementer can serve several requests at once, telling their replies apart by the what
 * argument each method receives.
 */
package com.live.android.erliaorio.api;

/**
 * 请求结果回调：处理类把服务器返回解析后交给页面。
 * handleResult: result, three extra objects, request code (what), then three int values.
 * handleErrorInfo: message, error data, server result code, request code, then two int values.
 */
public interface ResultCallback {

    void handleResult(Object result, Object data1, Object data2, Object data3, int what, int arg1, int arg2, int arg3);

    void handleErrorInfo(String msg, Object data, int result, int what, int arg1, int arg2);
}

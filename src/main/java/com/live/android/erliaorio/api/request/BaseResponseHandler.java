/*
 * Holds the shared state of one API request and turns a parameter map into a JSON body that is
 * posted through an AsyncJsonPoster. Subclasses set requestType, listener, logTag and requester in
 * their constructors and override onSuccess and onError, which do nothing here. Every send method
 * ends in sendWithExtra. It records the code and extra value in both field sets, builds the body
 * and posts it, so requester or request must be set before any send.
 */
package com.live.android.erliaorio.api.request;

import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResponseListener;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.utils.LogDataUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 请求回调基础类
 */
public class BaseResponseHandler implements ResponseListener {

    public int resultCode;
    public String logTag;

    /**
     * 发送请求类型
     */
    public int requestType;

    /**
     * 返回结果页面处理回调
     */
    public ResultCallback listener;

    public Object extra;

    /**
     * api网络请求对象
     */
    public AsyncJsonPoster requester;

    public JSONObject params;

    /**
     * The names ApiResponseHandler and ResponseDispatchCallback use for the fields above:
     * requestCode/requestTag/request for requestType/logTag/requester, resultData/extraData for
     * extra, extraValue for resultCode. sendWithExtra fills both.
     */
    public int requestCode;
    public String requestTag;
    public AsyncJsonPoster request;
    public Object resultData, extraData;
    public int extraValue;

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError(String error) {

    }

    /**
     * 发送参数，并记录请求码和附加数据
     *
     * @param params   发送参数
     * @param code     请求码，结果回调时一并返回，不想设置可以传0
     * @param objExtra 附加数据
     */
    public void sendWithExtra(Map<String, Object> params, int code, Object objExtra) {
        // The same extra object goes into three fields and the code into two, so a handler that
        // reads either set of names sees the values of the latest send.
        extra = resultData = extraData = objExtra;
        resultCode = extraValue = code;
        // Falls back to request when requester is unset; if both are null, the postJson call below
        // throws a NullPointerException.
        if (requester == null)
            requester = request;
        if (params != null) {
            try {

                JSONObject jsonData = new JSONObject();
                // Null values are skipped rather than put, so the map {"a": 1, "b": null} yields
                // the body {"a":1}.
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    if (value != null)
                        jsonData.put(key, value);
                }
                // Only a successful build replaces this.params. When params is null or the build
                // throws, the body left by the previous send is posted again, or null on a first
                // send.
                this.params = jsonData;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logging is skipped for a null body, but postJson is still called with it.
        if (this.params != null)
            LogDataUtils.printlnData(logTag + "----" + this.params.toString());
        requester.postJson(this.params);
    }

    /**
     * 发送JSON数据
     */
    public void sendParams(Map<String, Object> params) {
        // Passes code 0 and a null extra, as the request code's doc allows.
        sendWithExtra(params, 0, null);
    }

    // The other forms callers use for the same send.
    public void request(Map<String, Object> params, int code, Object objExtra) {
        sendWithExtra(params, code, objExtra);
    }

    public void sendRequest(Map<String, Object> params, int code, Object objExtra) {
        sendWithExtra(params, code, objExtra);
    }

    public void sendRequest(Map<String, Object> params) {
        sendParams(params);
    }

    public void execute(Map<String, Object> params, int code, Object objExtra) {
        sendWithExtra(params, code, objExtra);
    }

    public void send(Map<String, Object> params, int code, Object objExtra) {
        sendWithExtra(params, code, objExtra);
    }
}

/*
 * Parses replies whose request type is chosen at construction and forwards them to the
 * ResultCallback in a shape picked by that type. Some types pass the whole JSON object, some pass
 * only the "data" string, and 2038 passes the "data" object. A reply with state false reports its
 * "msg". Exceptions report a fixed message.
 */
package com.live.android.erliaorio.api.request;

import android.util.Log;

import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.LogDataUtils;

import org.json.JSONObject;

/***
 * 自己做一届回调接口，然后handle
 *
 */
public class ResponseDispatchCallback extends BaseResponseHandler {

    private com.google.gson.Gson jsonParser;

    public ResponseDispatchCallback(ResultCallback callback, String uri, int apiKey) {
        this.requestType = apiKey;
        this.listener = callback;
        this.logTag = uri;
        requester = new AsyncJsonPoster(logTag, this);
        jsonParser = new com.google.gson.Gson();
    }

    @Override
    public void onError(String description) {
        super.onError(description);
        listener.handleErrorInfo(description, description, 0, requestType, 0, 0);
    }
    

    @Override
    public void onSuccess(String data) {
        LogDataUtils.logData("返回数据", requestType + (data==null ? "" : data));

        try {
            JSONObject jsObj = new JSONObject(data);
            boolean rtnstate = jsObj.getBoolean("state");
            if (rtnstate) {
                switch (requestType) {
                    // The whole reply object is passed with no extra values.
                    case 2028:
                        listener.handleResult(jsObj, null, null, null, requestType, 0, 0, 0);
                        break;
                    // These types also pass extraData and extraValue, which are inherited fields,
                    // in all three extra slots.
                    case 2029:
                    case 2033:
                        listener.handleResult(jsObj, extraData, extraData, extraData, requestType, extraValue,
                                extraValue, extraValue);
                        break;
                    // Only the "data" field is passed, as a string. optString gives an empty
                    // string when it is absent.
                    case 2027:
                    case 2030:
                    case 2031:
                    case 2032:
                    case 2034:
                        listener.handleResult(jsObj.optString("data"), extraData, extraData, extraData, requestType,
                                extraValue, extraValue, extraValue);
                        break;
                    // getJSONObject throws if "data" is missing or not an object, and the error
                    // path is taken. This case then falls into default, which only breaks.
                    case 2038:
                        listener.handleResult(jsObj.getJSONObject("data"), null, null, null, requestType, 0, 0, 0);
                    default:
                        break;
                }
            } else {
                // The server's message is the first argument and fixed fallback text is the
                // second.
                listener.handleErrorInfo(jsObj.optString("msg"), "请求失败，请稍后再试...", 0, requestType, 0, 0);
            }
        } catch (Exception e) {
            Log.v("返回错误", CommTool.getErrorStack(e, -1));
            listener.handleErrorInfo("请求失败，请稍后再试...", "请求失败，请稍后再试...", 0, requestType, 0, 0);
        }
    }

}

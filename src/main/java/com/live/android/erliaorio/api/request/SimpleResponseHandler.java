/*
 * Handles replies whose payload the page reads itself. When the state flag is true, request types
 * 2009 and 2010 hand the whole JSON object to the listener with resultCode in every code slot. A
 * false state reports the server msg beside a fixed fallback text. Parse exceptions report the
 * fixed text in both slots, and transport errors pass their own text in both slots.
 */
package com.live.android.erliaorio.api.request;

import android.util.Log;

import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.LogDataUtils;

import org.json.JSONObject;

public class SimpleResponseHandler extends BaseResponseHandler {
    private com.google.gson.Gson parser;

    public SimpleResponseHandler(ResultCallback listener, String tag, int type) {
        requestType = type;
        this.listener = listener;
        logTag = tag;
        requester = new AsyncJsonPoster(logTag, this);
        parser = new com.google.gson.Gson();
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        // The transport error text fills both message slots, with code 0.
        listener.handleErrorInfo(error, error, 0, requestType, 0, 0);
    }

    @Override
    public void onSuccess(String result) {
        String printResult = result == null ? "" : result;
        LogDataUtils.logData("返回数据", requestType + printResult);

        try {
            JSONObject o = new JSONObject(result);
            boolean success = o.getBoolean("state");
            if (success) {
                // Both cases deliver the same object; other request types get no callback on
                // success.
                switch (requestType) {
                    case 2009:
                        parseStateObject(o);
                        break;
                    case 2010:
                        parseResult(o);
                        break;
                }
            } else {
                // The second slot is always the fixed text, and the result code is 0 rather than
                // the server's result value, so no forbid case is handled here.
                listener.handleErrorInfo(o.optString("msg"), "请求失败，请稍后再试...", 0, requestType, 0, 0);
            }
        } catch (Exception e) {
            Log.v("返回错误", CommTool.getErrorStack(e, -1));
            // Any exception, including a missing state key, reports the fixed text in both slots.
            listener.handleErrorInfo("请求失败，请稍后再试...", "请求失败，请稍后再试...", 0, requestType, 0, 0);
        }
    }

    private void parseResult(JSONObject o) {

        listener.handleResult(o, null, null, null, requestType, resultCode, resultCode, resultCode);
    }

    private void parseStateObject(JSONObject o) {
        listener.handleResult(o, null, null, null, requestType, resultCode, resultCode, resultCode);

    }
}

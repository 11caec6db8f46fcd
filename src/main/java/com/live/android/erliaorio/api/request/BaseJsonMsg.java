/*
 * Base JSON response handler: the constructor stores the callback, tag and request type and builds
 * an AsyncJsonPoster that reports back to this object. onSuccess parses the body and calls the
 * subclass's handleJson only when "state" is true. Every other outcome becomes handleErrorInfo.
 * Subclasses return data through deliverObject or deliverResult.
 */
package com.live.android.erliaorio.api.request;

import android.util.Log;

import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.utils.CommTool;

import org.json.JSONObject;

public abstract class BaseJsonMsg extends BaseResponseHandler
{
    public BaseJsonMsg(ResultCallback listener, String logTag, int requestType)
    {
        this.listener = listener;
        this.requestType = requestType;
        this.logTag = logTag;
        requester = new AsyncJsonPoster(logTag, this);
    }

    @Override
    public void onError(String errorMsg)
    {
        super.onError(errorMsg);
        listener.handleErrorInfo(errorMsg, errorMsg, 0, requestType, 0, 0);
    }

    /**
     * 将详细数据拉取处理并回调给监听者
     */
    public abstract void handleJson(JSONObject jsonResults);

    @Override
    public void onSuccess(String jsonData)
    {
        if (listener == null)
        {
            throw new RuntimeException("httpMsg为空");
        }
        try
        {
            JSONObject responeJson = new JSONObject(jsonData);
            // getBoolean throws when "state" is missing or not a boolean, so such a body ends in
            // the catch below.
            boolean state = responeJson.getBoolean("state");
            if (state)
            {
                // An exception thrown inside a subclass's handleJson is also caught below and
                // reported with the fixed message.
                handleJson(responeJson);
            }
            else
            {
                String msg = responeJson.optString("msg");
                // The server's "msg" (empty when absent) goes in the first text slot and a fixed
                // fallback in the second.
                listener.handleErrorInfo(msg, "请求失败，请稍后再试...", 0, requestType, 0, 0);
            }
        }
        catch (Exception e)
        {
            Log.v("返回错误", CommTool.getErrorStack(e, -1));
            listener.handleErrorInfo("请求失败，请稍后再试...", "请求失败，请稍后再试...", 0, requestType, 0, 0);
        }
    }

    protected void deliverObject(Object object)
    {
        deliverResult(object, 0, null);
    }

    protected void deliverResult(Object resultObject, int resultCode, Object extra)
    {
        if (listener == null)
        {
            return;
        }
        // extra fills all three extra slots and resultCode all three code slots; deliverObject
        // passes 0 and null.
        listener.handleResult(resultObject, extra, extra, extra, requestType, resultCode, resultCode, resultCode);
    }
}

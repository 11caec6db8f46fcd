/*
 * Handles the boot animation reply. The constructor wires a fresh AsyncJsonPoster back to this
 * handler, and onSuccess passes the parsed JSON object to the listener only when its state flag is
 * true. A false state, malformed JSON and network errors produce no callback, because onError is
 * the inherited empty method.
 */
package com.live.android.erliaorio.api.request;

import android.content.Context;

import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.utils.LogDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 开机动画信息处理
 */
public class BootResponseHandler extends BaseResponseHandler {

    private Context context;

    /**
     * @param listener Fragment或者Activity实现ResultCallback接口
     * @param tag      标记，用于查询设定好，方便查找
     * @param type     请求类型
     */
    public BootResponseHandler(ResultCallback listener, String tag, int type) {
        this.requestType = type;
        this.listener = listener;
        // context is kept only when the listener is itself a Context; for any other listener it
        // stays null.
        if (listener instanceof Context) {
            context = (Context) listener;
        }
        logTag = tag;
        requester = new AsyncJsonPoster(logTag, this);
    }

    @Override
    public void onSuccess(String result) {
        LogDataUtils.logData("BOOT", result);
        com.alipay.mobile.android.verify.do_.try_.do__8(result);
        try {
            JSONObject o = new JSONObject(result);
            // getBoolean throws JSONException when state is missing, which lands in the catch and
            // produces no callback.
            boolean success = o.getBoolean("state");
            if (success) {
                listener.handleResult(o, null, null, null, requestType, 0, 0, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

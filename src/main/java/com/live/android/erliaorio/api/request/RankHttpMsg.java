/*
 * Parses replies to the ranking and matching requests. Once "state" is true, it picks the JSON
 * field and target type from requestType and passes the parsed object or list to handleResult with
 * codes 0. Any parse failure becomes handleErrorInfo with a fixed message. If the body lacks
 * "state", or its JSON is malformed, the same fixed-message error is sent. The constructor also
 * keeps the callback as a Context when it is one.
 */
package com.live.android.erliaorio.api.request;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.bean.FemaleMatcher;
import com.live.android.erliaorio.bean.LoveTop;
import com.live.android.erliaorio.bean.MoreLove;
import com.live.android.erliaorio.bean.Rank;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.LogDataUtils;

import java.util.List;

import org.json.JSONObject;

public class RankHttpMsg extends BaseResponseHandler {
    private Context context;
    private Gson gson;

    public RankHttpMsg(ResultCallback rankListener, String logTag,
                       int requestType) {
        this.requestType = requestType;
        this.listener = rankListener;
        // context stays null unless the callback object is itself an Android Context.
        if (listener instanceof Context) {
            this.context = (Context) listener;
        }
        this.logTag = logTag;
        requester = new AsyncJsonPoster(this.logTag, this);
        gson = new Gson();
    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        listener.handleErrorInfo(errorMsg, errorMsg, 0, requestType, 0, 0);
    }

    @Override
    public void onSuccess(String jsonData) {
        LogDataUtils.logData("返回数据", "" + requestType + (jsonData == null ? "" : jsonData));

        try {
            JSONObject responeJson = new JSONObject(jsonData);
            // When "state" is false the listener receives the generic error callback.
            boolean state = responeJson.getBoolean("state");
            if (state) {
                switch (requestType) {
                    case 2019:
                        LoveTop loveTop = GsonTools
                                .fromJson(
                                        responeJson.getString("data"),
                                        LoveTop.class);
                        listener.handleResult(loveTop, null, null, null, requestType, 0, 0, 0);
                        break;
                    case 2020:
                        List<MoreLove> moreLoves = GsonTools
                                .fromJson(
                                        responeJson.optString("data"),
                                        new TypeToken<List<MoreLove>>() {
                                        }.getType());
                        // The literal type number equals requestType inside this case; the same
                        // holds for 2021 and 2026.
                        listener.handleResult(moreLoves, null, null, null, 2020, 0, 0, 0);
                        break;
                    case 2021:
                        List<FemaleMatcher> femaleUser = GsonTools
                                .fromJson(
                                        responeJson.optString("userSimpleList"),
                                        new TypeToken<List<FemaleMatcher>>() {
                                        }.getType());
                        listener.handleResult(femaleUser, null, null, null, 2021, 0, 0, 0);
                        break;
                    case 2026:
                        // 2026 builds its list from an element class via GsonTools.toList rather
                        // than a TypeToken.
                        List<Rank> rankList = GsonTools.toList(responeJson.optString("data"), Rank.class);
                        listener.handleResult(rankList, null, null, null, 2026, 0, 0, 0);
                        break;
                }
            } else {
                // The response's own "msg" and "result" are not read here.
                listener.handleErrorInfo("请求失败，请稍后再试...",
                        "请求失败，请稍后再试...", 0, requestType, 0, 0);
            }
        } catch (Exception e) {
            // The stack trace is logged before the listener is told of the failure.
            Log.v("返回错误", CommTool.getErrorStack(e, -1));

            listener.handleErrorInfo("请求失败，请稍后再试...",
                    "请求失败，请稍后再试...", 0, requestType, 0, 0);
        }

    }
}

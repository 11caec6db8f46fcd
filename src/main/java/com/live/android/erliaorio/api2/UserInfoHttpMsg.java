/*
 * Parses replies to user-detail request 1010 and visitor-list request 2014. It checks "state" and
 * either parses the whole body into UserDetailInfo or decodes the "visitList" string with Gson.
 * Results go to handleResult. A failed state sends the server's "msg" to handleErrorInfo. Only
 * JSON errors are caught in onSuccess; parseUserDetail traps its own Gson failures.
 */
package com.live.android.erliaorio.api2;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.BaseResponseHandler;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.bean.Vistor;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.LogDataUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHttpMsg extends BaseResponseHandler {

    private Gson gson;
    public UserInfoHttpMsg(ResultCallback listener, String logTag,
                           int requestType) {
        this.requestType = requestType;
        this.listener = listener;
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
        super.onSuccess(jsonData);
        LogDataUtils.logData("返回数据", "" + requestType + (jsonData == null ? "" : jsonData));
        try {
            JSONObject responeJson = new JSONObject(jsonData);
            // getBoolean throws if "state" is missing, which lands in the JSONException catch and
            // is reported to the listener as a generic error.
            boolean state = responeJson.getBoolean("state");
            if (state) {
                switch (requestType) {
                    case 1010:
                        // The whole body, not a nested field, is decoded into UserDetailInfo.
                        parseUserDetail(jsonData);
                        break;
                    case 2014:
                        // visitList is read as a string and parsed a second time; a missing key
                        // throws and the listener gets a generic error.
                        String visitList = responeJson.getString("visitList");
                        List<Vistor> list = gson.fromJson(visitList, new TypeToken<List<Vistor>>() {
                        }.getType());
                        listener.handleResult(list, null, null, null,
                                requestType, resultCode, list.size(), resultCode);
                        break;
                }
            } else {
                // getString throws when "msg" is absent, so that case also reaches the catch
                // below.
                String msg = responeJson.getString("msg");
                listener.handleErrorInfo(msg, null, 0, requestType, 0, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String error = "请求失败，请稍后再试...";
            listener.handleErrorInfo(error, error, 0, requestType, 0, 0);
        }
    }

    /**
     * Catches any exception from GsonTools and returns early, so the listener gets either the
     * error or the result, never both.
     */
    private void parseUserDetail(String jsonData) {
        UserDetailInfo userDetailInfo;
        try {
            userDetailInfo = GsonTools.fromJson(jsonData, UserDetailInfo.class);
        }catch (Exception e){
            String error = "请求失败，请稍后再试...";
            listener.handleErrorInfo(error,error,0,requestType,0,0);
            return;
        }
        listener.handleResult(userDetailInfo, null, null, null, requestType, 0, 0, 0);
    }
}

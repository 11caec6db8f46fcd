/*
 * Parses replies to the find-related requests, choosing the parse by requestType once the body's
 * "state" is true. User lists, plain message strings and whole-body beans go to handleResult.
 * Failed states go to handleErrorInfo with server text. Parse errors also go to handleErrorInfo,
 * with a fixed message. The inherited extra and resultCode fields are echoed back unchanged.
 */
package com.live.android.erliaorio.api.request;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.bean.FemaleUser;
import com.live.android.erliaorio.bean.FindGreetInfo;
import com.live.android.erliaorio.bean.FindInfo;
import com.live.android.erliaorio.bean.FindUserInfo;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.LogDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FindHttpMsg extends BaseResponseHandler {

    private Gson gson;
    public FindHttpMsg(ResultCallback rulesListener, String logTag,
                       int requestType) {
        this.requestType = requestType;
        this.listener = rulesListener;
        this.logTag = logTag;
        requester = new AsyncJsonPoster(this.logTag, this);
        gson = new Gson();
    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        listener.handleErrorInfo(errorMsg, errorMsg, 0, requestType, 0, 0);
    }

    /**
     * Reads "userList" as a string and parses it with Gson. If parsing throws, the initial empty
     * list is kept; a null result is also replaced. The listener therefore gets a non-null list
     * for 2002.
     */
    private void parseFindUsers(JSONObject responeJson) {
        List<FindUserInfo> findUserInfos = new ArrayList<FindUserInfo>();
        try {
            String userJson = responeJson.optString("userList", "");
            findUserInfos = gson.fromJson(userJson, new TypeToken<List<FindUserInfo>>() {
            }.getType());
        } catch (Exception e) {
            System.out.println(CommTool.getErrorStack(e, -1));
	    }

		if(findUserInfos == null)
		{
			findUserInfos = new ArrayList<>();
		}
        // resultCode is the inherited field, not a value from the response.
        listener.handleResult(findUserInfos, null, null, null, requestType, resultCode, resultCode, resultCode);
    }

    @Override
    public void onSuccess(String jsonData) {
        LogDataUtils.logData("返回数据", "" + requestType + (jsonData == null ? "" : jsonData));

        try {
            JSONObject responeJson = new JSONObject(jsonData);
            boolean state = responeJson.getBoolean("state");
            if (state) {
                // A requestType not listed here gets no callback even when "state" is true.
                switch (requestType) {
                    case 2002:
                        parseFindUsers(responeJson);
                        break;
                    case 2000:
                    case 2001:
                    case 2005:
                    case 2006:
                        // These four types only return the server's "msg" text, with the inherited
                        // extra in the first two extra slots.
                        String msgDay = responeJson.optString("msg", "");
                        listener.handleResult(msgDay, extra, extra,null, requestType, resultCode, resultCode , resultCode);
                        break;
                    case 2003:
                        // 2003 and 2004 parse the whole body, not a nested field, into their
                        // beans.
                        FindInfo inifo = GsonTools.fromJson(jsonData, FindInfo.class);
                        listener.handleResult(inifo, null, null,null, requestType, resultCode, resultCode , resultCode);
                        break;
                    case 2004:
                        FindGreetInfo greetInifo = GsonTools.fromJson(jsonData, FindGreetInfo.class);
                        listener.handleResult(greetInifo, null, null,null, requestType, resultCode, resultCode , resultCode);
                        break;
                    case 2023:
                        List<FemaleUser> sexNewUserList = GsonTools.toList(responeJson.optString("greetUserInfos"), FemaleUser.class);
                        // Unlike the cases above, 2023 reports fixed 0 codes instead of
                        // resultCode.
                        listener.handleResult(sexNewUserList, null, null,null, requestType, 0, 0 , 0);
                        break;
                }
            } else {
                // result defaults to 0 when the body has none.
                int result = responeJson.optInt("result", 0);
                // Example: {"state":false,"result":120,"forbid":"x","msg":"y"} for type 1002 gives
                // handleErrorInfo("x","y",120,1002,0,0). Other failures send "msg" and the raw
                // "data" string with the server's result.
                if (result == 120
                        && (requestType == 1001
                        || requestType == 1003
                        || requestType == 1002
                        || requestType == 1004)) {
                    String msg = responeJson.optString("forbid", "");
                    String msgDay = responeJson.optString("msg", "");
                    listener.handleErrorInfo(msg, msgDay, result, requestType, 0, 0);
                } else {
                    String msg = responeJson.optString("msg", "");
                    listener.handleErrorInfo(msg, responeJson.optString("data"), result, requestType, 0, 0);
                }
            }
        } catch (Exception e) {
            // Malformed JSON, a missing "state" or a throw in any parse above lands here and sends
            // the fixed message in both text slots.
            Log.v("返回错误", CommTool.getErrorStack(e, -1));

            listener.handleErrorInfo("请求失败，请稍后再试...",
                    "请求失败，请稍后再试...", 0, requestType, 0, 0);
        }
    }
}

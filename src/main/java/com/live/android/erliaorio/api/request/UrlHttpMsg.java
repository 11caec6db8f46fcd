/*
 * Turns a reply carrying a single URL into a handleResult call with that string. A failed state
 * passes the server's "msg" and "result" to handleErrorInfo. Malformed JSON or a missing "state"
 * gives a fixed message.
 */
package com.live.android.erliaorio.api.request;

import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.utils.LogDataUtils;

import org.json.JSONObject;

public class UrlHttpMsg extends BaseResponseHandler {

	public UrlHttpMsg(ResultCallback listener, String logTag, int requestType) {
		this.requestType = requestType;
		this.listener = listener;
		this.logTag = logTag;
		requester = new AsyncJsonPoster(this.logTag, this);
	}

	@Override
	public void onError(String errorMsg) {
		super.onError(errorMsg);
		listener.handleErrorInfo(errorMsg, errorMsg, 0, requestType, 0, 0);
	}

	@Override
	public void onSuccess(String jsonData) {
		try {
			LogDataUtils.logData("返回数据", "" + requestType + (jsonData == null ? "" : jsonData));
			JSONObject responeJson = new JSONObject(jsonData);
			boolean state = responeJson.getBoolean("state");
			if (state) {
				// A missing "url" still counts as success and delivers an empty string.
				String url = responeJson.optString("url", "");
				listener.handleResult(url, null, null, null, requestType, 0, 0, 0);
			} else {
				int resultCode = responeJson.optInt("result", 0);
				String msg = responeJson.optString("msg", "");
				// The second text slot is null; only the server text and result code are reported.
				listener.handleErrorInfo(msg, null, resultCode, requestType, 0, 0);
			}
		} catch (Exception e) {
			listener.handleErrorInfo("请求失败，请稍后再试...", "请求失败，请稍后再试...", 0, requestType, 0, 0);
		}

	}

}

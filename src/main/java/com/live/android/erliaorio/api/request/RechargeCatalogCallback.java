/*
 * Requests the recharge catalog through AsyncJsonPoster and turns the JSON reply into a list of
 * RechargeLimiter items plus a "jewel" total for the ResultCallback. Any reply whose "state" is
 * false, and any parse exception, is passed to handleErrorInfo.
 */
package com.live.android.erliaorio.api.request;

import android.content.Context;
import android.util.Log;

import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.bean.RechargeLimiter;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.LogDataUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeCatalogCallback extends BaseResponseHandler {

	private com.google.gson.Gson jsonParser;
	private Context context;
	
	
	/**
	 * The uri becomes both the log tag and the post target. The context is kept only when the
	 * callback is itself a Context.
	 */
	public RechargeCatalogCallback(ResultCallback callback, String uri, int apiKey) {
		this.requestType = apiKey;
		this.listener = callback;
		if (callback instanceof Context) {
			context = (Context) callback;
		}
		this.logTag = uri;
		requester = new AsyncJsonPoster(logTag, this);
		jsonParser = new com.google.gson.Gson();
	}
	
	@Override
	public void onError(String description) {
		super.onError(description);
		listener.handleErrorInfo(description, description, 0, requestType, 0,0);
	}
	
	@Override
	public void onSuccess(String data) {
		LogDataUtils.logData("返回数据", requestType + (data==null ? "" : data));
		
		try {
			JSONObject jsObj = new JSONObject(data);
			// getBoolean throws if "state" is missing, which sends the reply to the generic error
			// path.
			boolean rtnstate = jsObj.getBoolean("state");
			if (rtnstate) {
				switch (requestType) {
    			// Only request type 2017 is handled. Other types with a true state produce no
    			// callback.
    			case 2017:
    			    handleCatalogs(jsObj);
    				break;
    			default:
    				break;
				}
			} else {
				int rtnresult = jsObj.optInt("result", 0);
				String rtnmsg = jsObj.optString("msg", "");
				listener.handleErrorInfo(rtnmsg, jsObj.optString("data"), rtnresult, requestType, 0,0);
			}
		} catch (Exception e) {
			Log.v("返回错误", CommTool.getErrorStack(e, -1));
			listener.handleErrorInfo("请求失败，请稍后再试...", "请求失败，请稍后再试...", 0, requestType, 0,0);
		}
	}

	private void handleCatalogs(JSONObject jsonData) throws JSONException {
		// "catalogs" must be a JSON array string that Gson can map. "jewel" is required, and a
		// missing one throws into the catch.
		List<RechargeLimiter> catalogList = jsonParser.fromJson(jsonData.getString("catalogs"), new com.google.gson.reflect.TypeToken<List<RechargeLimiter>>() {
		}.getType());
		int total = jsonData.getInt("jewel");
		listener.handleResult(catalogList, total, null, null, requestType, 0,0,0);
	}

}

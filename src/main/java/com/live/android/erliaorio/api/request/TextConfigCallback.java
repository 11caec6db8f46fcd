/*
 * Fetches text configuration and stores it in TextConfigSharedPreference. No listener is set, so
 * results are never reported to a caller. Errors and unparseable replies are silently dropped.
 */
package com.live.android.erliaorio.api.request;

import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.bean.TextConfigInfo;
import com.live.android.erliaorio.db.TextConfigSharedPreference;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.LogDataUtils;

import org.json.JSONObject;

public class TextConfigCallback extends BaseResponseHandler {

	
	/**
	 * The listener is left unset, so this handler must not rely on callbacks to a caller.
	 */
	public TextConfigCallback(String uri, int apiKey) {
		this.requestType = apiKey;
		this.logTag = uri;
		requester = new AsyncJsonPoster(logTag, this);
	}
	
	@Override
	public void onError(String description) {
		super.onError(description);
	}
	
	@Override
	public void onSuccess(String data) {
		LogDataUtils.logData("返回数据", requestType + (data==null ? "" : data));
		
		try {
			JSONObject jsObj = new JSONObject(data);
			boolean rtnstate = jsObj.getBoolean("state");
			if (rtnstate) {
				switch (requestType) {
    			// The whole response, not a sub-field, is mapped onto TextConfigInfo. The config
    			// is saved only when parsing yields a non-null object.
    			case 1606:
    				TextConfigInfo config = GsonTools.fromJson(data, TextConfigInfo.class);
    				if (config != null) {
    					TextConfigSharedPreference textConfig = new TextConfigSharedPreference();
    					textConfig.saveConfig(config);
    				}
    				break;
    			default:
    				break;
				}
			 } 
			
		} catch (Exception e) {
		}
	}

}

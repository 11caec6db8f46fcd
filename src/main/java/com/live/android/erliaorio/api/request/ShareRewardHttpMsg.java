/*
 * Parses replies to share-info request 1201 and reward request 1202. ShareInfo fills itself from
 * the whole response, and the reward is decoded from the nested "rewardInfo" string. Failed states
 * pass the server's "msg" and "result" to handleErrorInfo. Parse errors send a fixed message.
 */
package com.live.android.erliaorio.api.request;

import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.bean.RewardInfo;
import com.live.android.erliaorio.bean.ShareInfo;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.StringUtils;

import org.json.JSONObject;

public class ShareRewardHttpMsg extends BaseResponseHandler {

	public ShareRewardHttpMsg(ResultCallback shareRewardListener,
                              String logTag, int requestType) {
		this.requestType = requestType;
		this.listener = shareRewardListener;
		this.logTag = logTag;
		requester = new AsyncJsonPoster(this.logTag, this);
	}

	@Override
	public void onError(String errorMsg) {
		super.onError(errorMsg);
		listener.handleErrorInfo(errorMsg, errorMsg,0, requestType,0,0);
	}

	@Override
	public void onSuccess(String jsonData) {
		// The base class's onSuccess runs first, before any parsing here.
		super.onSuccess(jsonData);
		try {
			LogDataUtils.logData("返回数据",requestType + (jsonData == null ? "" : jsonData));
			JSONObject responeJson = new JSONObject(jsonData);
			boolean state = responeJson.getBoolean("state");
			if (state) {
				switch (requestType) {
					case 1201:
						ShareInfo shareInfo = new ShareInfo();
						// ShareInfo reads its fields from the full response object.
						shareInfo.parseInfo(responeJson);
						listener.handleResult(shareInfo,null, null, null,requestType, 0, 0, 0);
						break;
					case 1202:
						String rewardInfoJson = responeJson.optString("rewardInfo");
						RewardInfo rewardInfo = null;
						// A blank or missing "rewardInfo" delivers a null result, so the listener
						// must accept null for 1202.
						if(!StringUtils.isBlank(rewardInfoJson)){
							rewardInfo = GsonTools.fromJson(rewardInfoJson,RewardInfo.class);
						}
						listener.handleResult(rewardInfo,null, null, null,requestType, 0, 0, 0);
						break;
				}
			} else {
				int resultCode = responeJson.optInt("result", 0);
				String msg = responeJson.optString("msg", "");
				// The second text slot is null here, not a fallback message.
				listener.handleErrorInfo(msg, null, resultCode, requestType,0,0);
			}
		} catch (Exception e) {
			// Failures here are not logged; only the listener learns of them.
			listener.handleErrorInfo("请求失败，请稍后再试...",
					"请求失败，请稍后再试...",0, requestType,0,0);
		}
	}

}

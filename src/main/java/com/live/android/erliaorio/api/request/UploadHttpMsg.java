/*
 * Asks the server for upload credentials. startUpload saves the caller's extra and resultCode,
 * then sendUploadRequest posts the image kind as "type" and the user id as "uid". For request 1204
 * the reply's token, file name and key return through handleResult. Every callback echoes the
 * saved extra and resultCode, so they must be set before the post.
 */
package com.live.android.erliaorio.api.request;

import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.app.AppConstants;
import com.live.android.erliaorio.image.ImageType;
import com.live.android.erliaorio.utils.LogDataUtils;

import org.json.JSONObject;

public class UploadHttpMsg extends BaseResponseHandler {

	public UploadHttpMsg(ResultCallback uploadListener, int requestType,
			String logTag) {
		this.listener = uploadListener;
		this.requestType = requestType;
		this.logTag = logTag;
		requester = new AsyncJsonPoster(this.logTag, this);
	}

	/**
	 * 开始上传
	 * 
	 * @param type
	 *            图片类型
	 */
	public void startUpload(ImageType type, long userId,
			Object extra, int resultCode) {
		// Stored on the handler before posting so onSuccess and onError can hand them back; a
		// second startUpload before the first reply replaces them.
		this.extra = extra;
		this.resultCode = resultCode;
		sendUploadRequest(type ,userId);
	}

	public void sendUploadRequest(ImageType type, long userId) {
		try {
			JSONObject reqDataParams = new JSONObject();
			// Each ImageType maps to one AppConstants value sent as "type"; an unlisted type
			// leaves "type" out and only "uid" is posted.
			switch (type) {
			case userHead:
				reqDataParams.put("type", AppConstants.defaultCounter);
				break;
			case userBg:
				reqDataParams.put("type", AppConstants.retryLimit);
				break;
			case sendPic:
				reqDataParams.put("type", AppConstants.threadPoolSize);
				break;
			case feedback:
				reqDataParams.put("type", AppConstants.minCount);
				break;
            case check:
                reqDataParams.put("type", AppConstants.maxRetry);
                break;
			case sendVoice:
                reqDataParams.put("type", AppConstants.maxThreads);
				break;
			case userVoice:
                reqDataParams.put("type", AppConstants.pageSize);
				break;
                case sayHiVoice:
                    reqDataParams.put("type", AppConstants.cacheSize);
                    break;
			case zone:
                reqDataParams.put("type", AppConstants.pageDelay);
				break;
			case card:
                reqDataParams.put("type", AppConstants.timeoutSeconds);
				break;
			default:
				break;
			}
			reqDataParams.put("uid", userId);
			requester.postJson(reqDataParams);
		} catch (Exception e) {

		}
	}

	@Override
	public void onError(String errorMsg) {
		// Transport errors carry extra in the second slot and the caller's resultCode in the
		// fifth, not the message twice.
		listener.handleErrorInfo(errorMsg, extra, 0
				, requestType, resultCode,0);
	}

	@Override
	public void onSuccess(String jsonData) {
        LogDataUtils.logData("返回数据", "" + requestType + (jsonData == null ? "" : jsonData));

		try {

			JSONObject responeJson = new JSONObject(jsonData);
			// optBoolean treats a missing "state" as false, so such a body takes the error branch
			// with the server result rather than the catch.
			boolean state = responeJson.optBoolean("state");
			if (state) {
				switch (requestType) {

				case 1204:
					String uptoken = responeJson.optString("uptoken");
					String fileUrl = responeJson.optString("fileName");
					String key = responeJson.optString("key");
					// The token, file name and key fill the first three slots, with extra fourth
					// and the caller's resultCode as the first code.
					listener.handleResult(uptoken, fileUrl, key, extra,
							requestType, resultCode, 0, 0);
					break;
				}
			} else {
				// This local holds the server's result; this.resultCode below is the caller's code
				// from startUpload.
				int resultCode = responeJson.optInt("result", 0);
				String msg = responeJson.optString("msg", "");
				listener.handleErrorInfo(msg, extra, resultCode,
						requestType, this.resultCode,0);
			}
		} catch (Exception e) {
			listener.handleErrorInfo("请求失败，请稍后再试...",
					extra, 0, requestType, this.resultCode,0);
		}
	}

}

/*
 * Parses replies to call-related requests and reports them to the ResultCallback, choosing the
 * payload by requestType. onSuccess reads the state flag. When it is true, onSuccess switches on
 * requestType to pull out strings, an id, Gson-mapped beans or lists, and calls handleResult with
 * resultCode in all three code slots. When it is false, the server's msg goes to handleErrorInfo.
 * Parse exceptions, and transport errors arriving through onError, also end in handleErrorInfo,
 * while request types missing from the switch get no callback on success.
 */
package com.live.android.erliaorio.api.request;

import android.util.Log;

import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.bean.BannerInfo;
import com.live.android.erliaorio.bean.CallFinishInfo;
import com.live.android.erliaorio.bean.CallPageInfo;
import com.live.android.erliaorio.bean.CallRecordInfo;
import com.live.android.erliaorio.bean.ChatMessageTipInfo;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 通话请求返回的消息处理
 */
public class CallResponseHandler extends BaseResponseHandler {

    /**
     * Created once in the constructor and reused by parseRecords for every reply.
     */
    private com.google.gson.Gson parser;

    /**
     * @param listener Fragment或者Activity实现ResultCallback接口
     * @param tag      标记，用于查询设定好，方便查找
     * @param type     请求类型
     */
    public CallResponseHandler(ResultCallback listener, String tag, int type) {
        this.requestType = type;
        this.listener = listener;
        logTag = tag;
        requester = new AsyncJsonPoster(logTag, this);
        parser = new com.google.gson.Gson();
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        // The transport error text fills both message slots, with result code 0.
        listener.handleErrorInfo(error, error, 0, requestType, 0, 0);
    }

    @SuppressWarnings("unchecked")
    private void parseRecords(JSONObject result) {
        List<CallRecordInfo> callRecords = new ArrayList<>();
        try {
            String recordsStr = result.optString("records", "");
            // A missing records key gives an empty string, which Gson maps to null. That case, and
            // any parse exception, which leaves the initial empty list, end with an empty list, so
            // the listener never receives null here.
            callRecords = (List<CallRecordInfo>) parser.fromJson(recordsStr,
                    new com.google.gson.reflect.TypeToken<List<CallRecordInfo>>() {}.getType());
        } catch (Exception e) {
            System.out.println(CommTool.getErrorStack(e, -1));
        }
        if (callRecords == null) {
            callRecords = new ArrayList<>();
        }
        listener.handleResult(callRecords, null, null, null, requestType, resultCode, resultCode, resultCode);
    }

    @Override
    public void onSuccess(String result) {
        // Guards only the log line; a null result still fails in the JSONObject constructor and is
        // reported by the catch below.
        String printResult = result == null ? "" : result;
        LogDataUtils.logData("返回数据", requestType + printResult);
        try {
            JSONObject o = new JSONObject(result);
            boolean success = o.getBoolean("state");
            if (success) {
                switch (requestType) {
                    // This group and the 1910 group report the same pair: msg first and roomKey
                    // second, each defaulting to an empty string when absent.
                    case 1902:
                    case 1904:
                    case 1907:
                    case 1908:
                        listener.handleResult(o.optString("msg", ""), o.optString("roomKey", ""), null, null,
                                requestType, resultCode, resultCode, resultCode);
                        break;
                    case 1910:
                    case 1911:
                    case 1914:
                        listener.handleResult(o.optString("msg", ""), o.optString("roomKey", ""), null, null,
                                requestType, resultCode, resultCode, resultCode);
                        break;
                    case 1901:
                        // callId defaults to 0 when absent and is delivered as a Long.
                        listener.handleResult(o.optLong("callId", 0L), null, null, null, requestType, resultCode,
                                resultCode, resultCode);
                        break;
                    case 1900:
                        // Fills the first three payload slots with channelKey, roomKey and
                        // streamUrl, each an empty string when missing.
                        listener.handleResult(o.optString("channelKey", ""), o.optString("roomKey", ""),
                                o.optString("streamUrl", ""), null, requestType, resultCode, resultCode, resultCode);
                        break;
                    case 1903:
                        // Maps the whole reply, not a nested field, onto CallFinishInfo.
                        CallFinishInfo finishInfo = GsonTools.fromJson(result, CallFinishInfo.class);
                        listener.handleResult(finishInfo, null, null, null, requestType, resultCode, resultCode,
                                resultCode);
                        break;
                    case 1906:
                        parseRecords(o);
                        break;
                    case 1905:
                        // info holds a nested JSON string. If it maps to null, the prices are
                        // never read and the fixed failure text is reported instead of a result;
                        // otherwise both price strings travel alongside the bean.
                        CallPageInfo userInfo = GsonTools.fromJson(o.optString("info", ""), CallPageInfo.class);
                        String voicePrice = null;
                        String videoPrice = null;
                        if (userInfo != null && userInfo.getUserSimple() != null) {
                            voicePrice = userInfo.getUserSimple().getVoicePriceStr();
                            videoPrice = userInfo.getUserSimple().getVideoPriceStr();
                        }
                        if (userInfo == null) {
                            listener.handleErrorInfo("请求失败，请稍后再试...", "请求失败，请稍后再试...", 0, requestType, 0, 0);

                        } else {
                            listener.handleResult(userInfo, voicePrice, videoPrice, null, requestType, resultCode,
                                    resultCode, resultCode);
                        }
                        break;
                    case 2007:
                        // getString throws when value is absent, which turns this successful reply
                        // into the generic failure from the outer catch.
                        String TIMId = o.getString("value");
                        listener.handleResult(TIMId, null, null, null, requestType, resultCode, resultCode, resultCode);
                        break;
                    case 2016:
                        listener.handleResult(true, null, null, null, requestType, resultCode, resultCode, resultCode);
                        break;
                    case 1912:
                        // An absent or unparsable banners value is replaced by an empty list, so
                        // the listener gets a list either way.
                        List<BannerInfo> banners = GsonTools.toList(o.optString("banners", ""), BannerInfo.class);
                        if (banners == null) {
                            banners = new ArrayList<BannerInfo>();
                        }
                        listener.handleResult(banners, null, null, null, requestType, resultCode, resultCode, resultCode);
                        break;
                    case 1913:
                        // The bean is mapped from the whole reply, then its notice list is
                        // replaced with only the pic field of each anchorNotices entry. For
                        // example, [{"pic":"a"},{}] yields ["a", ""], because optString returns an
                        // empty string for a missing key.
                        ChatMessageTipInfo msgInfo = GsonTools.fromJson(result, ChatMessageTipInfo.class);
                        List<String> noStickerPicUrlList = new ArrayList<>();
                        String anchorNoticesStr = o.optString("anchorNotices");
                        try {
                            if (!StringUtils.isBlank(anchorNoticesStr)) {
                                JSONArray stickerTipsArray = new JSONArray(anchorNoticesStr);
                                int length = stickerTipsArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject imgObj = stickerTipsArray.getJSONObject(i);
                                    noStickerPicUrlList.add(imgObj.optString("pic"));
                                }
                            }
                        } catch (Exception e) {
                        }
                        if (msgInfo != null) {
                            msgInfo.setAnchorNoticesList(noStickerPicUrlList);
                        }
                        // msgInfo may be null here and is still delivered as the result.
                        listener.handleResult(msgInfo, null, null, null, requestType, resultCode, resultCode, resultCode);
                        break;
                }
            } else {
                int msgType = o.optInt("result", 0);
                // For result 120 on request types 1001 to 1004, forbid goes in the first slot and
                // msg in the second. Other failures pass msg and data, each defaulting to an empty
                // string.
                if (msgType == 120 && (requestType == 1001 || requestType == 1003 || requestType == 1002 || requestType == 1004)) {
                    listener.handleErrorInfo(o.optString("forbid", ""), o.optString("msg", ""), msgType, requestType, 0,
                            0);
                } else {
                    listener.handleErrorInfo(o.optString("msg", ""), o.optString("data"), msgType, requestType, 0, 0);
                }
            }
        } catch (Exception e) {
            Log.v("返回错误", CommTool.getErrorStack(e, -1));
            // Any parse or cast failure reports the same fixed text in both slots with code 0.
            listener.handleErrorInfo("请求失败，请稍后再试...", "请求失败，请稍后再试...", 0, requestType, 0, 0);
        }

    }
}

/*
 * Parses replies to home-page requests (banners, boot images, hot and follow lists, live lists,
 * MQTT settings) and delivers them through the ResultCallback according to requestType. onSuccess
 * checks the state flag and then dispatches to a private parser, which maps the relevant JSON
 * field with Gson or org.json and calls handleResult. A false state, and exceptions that reach
 * onSuccess, go to handleErrorInfo instead. Most parsers catch their own exceptions and still
 * report a possibly empty result, so a malformed section seldom becomes an error. resultCode, set
 * by the last send, chooses the hot-list layout and is echoed back in the code slots.
 */
package com.live.android.erliaorio.api.request;

import android.util.Log;

import com.live.android.erliaorio.api.AsyncJsonPoster;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.bean.BannerInfo;
import com.live.android.erliaorio.bean.HomeHotInfo;
import com.live.android.erliaorio.bean.VersionInfo;
import com.live.android.erliaorio.mqtt.bean.MqttConfigInfo;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeResponseHandler extends BaseResponseHandler {

    /**
     * One Gson instance, created in the constructor and shared by every list and config parser.
     */
    private com.google.gson.Gson parser;

    public HomeResponseHandler(ResultCallback listener, String tag, int type) {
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

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void parseBanners(JSONObject result) {
        List<BannerInfo> urlList = new ArrayList<>();
        try {
            String banners = result.optString("banners");
            // A parse failure keeps the initial empty list. There is no null fallback, though: an
            // absent banners key gives an empty string, Gson maps it to null, and null reaches the
            // listener.
            urlList = (List<BannerInfo>) parser.fromJson(banners,
                    new com.google.gson.reflect.TypeToken<List<BannerInfo>>() {}.getType());
        } catch (Exception e) {
        }
        listener.handleResult(urlList, null, null, null, requestType, resultCode, resultCode, resultCode);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void parseBootImages(JSONObject result) {
        List<BannerInfo> bootImgList = new ArrayList<>();
        VersionInfo versionInfo = null;
        try {
            // versionInfo stays null when the field is absent or blank.
            if (!StringUtils.isBlank(result.optString("versionInfo"))) {
                versionInfo = parser.fromJson(result.optString("versionInfo"), VersionInfo.class);
            }
            // optJSONArray returns null when bootimgs is absent, so length() throws. The exception
            // is swallowed, and the listener still gets any version info already parsed together
            // with an empty image list.
            JSONArray bootimgsArray = result.optJSONArray("bootimgs");
            int length = bootimgsArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject imgObj = bootimgsArray.getJSONObject(i);
                BannerInfo binfo = new BannerInfo();
                binfo.parseInfo(imgObj);
                bootImgList.add(binfo);
            }
        } catch (Exception e) {
        }
        // Unlike the other parsers, this one sends 0 in every code slot.
        listener.handleResult(versionInfo, bootImgList, null, null, requestType, 0, 0, 0);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void parseOtherHotList(JSONObject result) {
        List<HomeHotInfo> hotInfos = null;
        // Nothing here is wrapped in a try block, so any exception reaches onSuccess's catch and
        // reports the generic failure instead of a list; hotInfos may also be delivered as null.
        String temp = result.optString("otherHotList").toString();
        hotInfos = GsonTools.toList(temp, HomeHotInfo.class);
        listener.handleResult(hotInfos, null, null, null, requestType, resultCode, resultCode, resultCode);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void parseHotLists(JSONObject result) {
        List<HomeHotInfo> hotInfos = new ArrayList<>();
        List<HomeHotInfo> recommendInfos = new ArrayList<>();
        int baseNum = 0;
        try {
            List<HomeHotInfo> baseInfos = null;
            List<HomeHotInfo> otherInfos = null;
            // With resultCode 1 the layout is merged: base entries, a divider item with view type
            // 2, then the other entries, with recommendList delivered separately. Any other code
            // shows only otherHotList. For example, 3 base and 5 other entries give 9 items with
            // the divider at index 3, and baseNum 3 goes out in the second code slot so the page
            // can find it.
            if (resultCode == 1) {
                String baseString = result.optString("baseHotList", "");
                baseInfos = (List<HomeHotInfo>) parser.fromJson(baseString,
                        new com.google.gson.reflect.TypeToken<List<HomeHotInfo>>() {}.getType());

                String otherString = result.optString("otherHotList", "");
                otherInfos = (List<HomeHotInfo>) parser.fromJson(otherString,
                        new com.google.gson.reflect.TypeToken<List<HomeHotInfo>>() {}.getType());

                String recommendString = result.optString("recommendList", "");
                recommendInfos = (List<HomeHotInfo>) parser.fromJson(recommendString,
                        new com.google.gson.reflect.TypeToken<List<HomeHotInfo>>() {}.getType());

                // Each missing or empty field maps to null under Gson, so every list is replaced
                // by an empty one before use.
                if (recommendInfos == null) {
                    recommendInfos = new ArrayList<HomeHotInfo>();
                }
                if (baseInfos == null) {
                    baseInfos = new ArrayList<HomeHotInfo>();
                }
                if (otherInfos == null) {
                    otherInfos = new ArrayList<HomeHotInfo>();
                }
                baseNum = baseInfos.size();
                hotInfos.addAll(baseInfos);
                // 基础列表与其他列表之间的分隔项
                HomeHotInfo infoType = new HomeHotInfo();
                infoType.setViewType(2);
                hotInfos.add(infoType);
                hotInfos.addAll(otherInfos);
            } else {
                String hotListStr = result.optString("otherHotList", "");
                List<HomeHotInfo> temp = null;
                temp = (List<HomeHotInfo>) parser.fromJson(hotListStr,
                        new com.google.gson.reflect.TypeToken<List<HomeHotInfo>>() {}.getType());

                if (temp == null) {
                    temp = new ArrayList<HomeHotInfo>();
                }
                // In this branch recommendInfos stays empty and baseNum stays 0.
                hotInfos = temp;
            }

        } catch (Exception ex) {
            // Whatever was built before the exception is still delivered below.
            LogDataUtils.printlnData(CommTool.getErrorStack(ex, -1));
        }
        // The code slots carry resultCode, then baseNum, then resultCode.
        listener.handleResult(hotInfos, recommendInfos, null, null, requestType, resultCode, baseNum, resultCode);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void parseFollowList(JSONObject result) {
        List<HomeHotInfo> hotInfos = new ArrayList<>();
        try {
            String hotListStr = result.optString("followList", "");
            List<HomeHotInfo> temp = null;
            temp = (List<HomeHotInfo>) parser.fromJson(hotListStr,
                    new com.google.gson.reflect.TypeToken<List<HomeHotInfo>>() {}.getType());
            // A missing followList maps to null, and that case, like a parse failure, keeps the
            // empty list.
            if (temp != null) {
                hotInfos = temp;
            }
        } catch (Exception e) {
        }
        listener.handleResult(hotInfos, null, null, null, requestType, resultCode, resultCode, resultCode);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void parseRecFollowList(JSONObject result) {
        List<HomeHotInfo> hotInfos = new ArrayList<>();
        try {
            String hotListStr = result.optString("recFollowList", "");
            List<HomeHotInfo> temp = null;
            temp = (List<HomeHotInfo>) parser.fromJson(hotListStr,
                    new com.google.gson.reflect.TypeToken<List<HomeHotInfo>>() {}.getType());
            // Same fallback as parseFollowList, reading recFollowList instead.
            if (temp != null) {
                hotInfos = temp;
            }
        } catch (Exception e) {
        }
        listener.handleResult(hotInfos, null, null, null, requestType, resultCode, resultCode, resultCode);
    }

    @Override
    public void onSuccess(String result) {
        // Guards only the log line; a null result still fails parsing and is reported by the catch
        // below.
        String printResult = result == null ? "" : result;
        LogDataUtils.logData("返回数据", requestType + printResult);
        try {
            JSONObject o = new JSONObject(result);
            boolean success = o.getBoolean("state");
            if (success) {
                switch (requestType) {
                    case 1138:
                        parseBannerInfo(o);
                        break;

                    case 1205:
                        parseBootImages(o);
                        break;

                    case 1207:

                        // A missing urls array yields an empty list. The last two code slots are 0
                        // here, not resultCode.
                        List<String> supportTypes = new ArrayList<>();
                        JSONArray urls = o.optJSONArray("urls");
                        if (urls != null) {
                            int len = urls.length();
                            for (int i = 0; i < len; i++) {
                                supportTypes.add(urls.getString(i));
                            }
                        }
                        listener.handleResult(supportTypes, null, null, null, requestType, resultCode, 0, 0);
                        break;
                    case 1208:
                        // Only confirms success, so every payload slot is null.
                        listener.handleResult(null, null, null, null, requestType, resultCode, resultCode, resultCode);
                        break;
                    case 1300:
                        parseBanners(o);
                        break;

                    case 1301:
                        parseHotLists(o);
                        break;
                    case 1302:
                        parseFollowList(o);
                        break;
                    case 1303:
                        parseRecFollowList(o);
                        break;
                    case 2011:
                    // Both live-list request types share parseLiveList.
                    case 2041:

                        parseLiveList(o);
                        break;
                    case 2015:
                        parseMqttConfig(o);
                        break;
                    case 2040:
                        parseOtherHotList(o);
                        break;
                    // Request types not listed get no callback on success.
                    default:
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
        } catch (Exception ex) {
            Log.v("返回错误", CommTool.getErrorStack(ex, -1));
            // Any parse failure that escapes a parser reports the fixed text in both slots with
            // code 0.
            listener.handleErrorInfo("请求失败，请稍后再试...", "请求失败，请稍后再试...", 0, requestType, 0, 0);
        }
    }

    private void parseMqttConfig(JSONObject jsonObj) {
        try {
            // getString throws when data is missing. The exception is only logged, so this request
            // then gets no callback at all.
            String dataStr = jsonObj.getString("data");
            MqttConfigInfo info = (MqttConfigInfo) parser.fromJson(dataStr,
                    new com.google.gson.reflect.TypeToken<MqttConfigInfo>() {}.getType());
            listener.handleResult(info, null, null, null, requestType, resultCode, resultCode, resultCode);
        } catch (Exception e) {

            LogDataUtils.printlnData(CommTool.getErrorStack(e, -1));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void parseLiveList(JSONObject result) {
        List<HomeHotInfo> hotInfos = new ArrayList<>();
        int baseNum = 0;
        List<HomeHotInfo> otherInfos = new ArrayList<>();
        List<HomeHotInfo> tempList = null;
        try {
            String listStr = result.optString("list", "");
            tempList = (List<HomeHotInfo>) parser.fromJson(listStr,
                    new com.google.gson.reflect.TypeToken<List<HomeHotInfo>>() {}.getType());
            // A missing list key makes tempList null, so size() throws. The exception is logged,
            // and an empty list with baseNum 0 is delivered.
            baseNum = tempList.size();
            hotInfos.addAll(tempList);
        } catch (Exception e) {
            LogDataUtils.printlnData(CommTool.getErrorStack(e, -1));
        }
        // otherInfos is never filled, so the second payload is always empty. baseNum equals the
        // list size, for example 12 for twelve entries.
        listener.handleResult(hotInfos, otherInfos, null, null, requestType, resultCode, baseNum, resultCode);
    }

    private void parseBannerInfo(JSONObject result) {
        BannerInfo bInfo = null;
        try {
            JSONArray bannerArray = result.optJSONArray("banners");
            // Only the first banner is parsed; an absent or empty array delivers null.
            if (bannerArray != null && bannerArray.length() > 0) {
                JSONObject bObj = bannerArray.getJSONObject(0);
                bInfo = new BannerInfo();
                bInfo.parseInfo(bObj);
            }
        } catch (Exception e) {
        }

        listener.handleResult(bInfo, null, null, null, requestType, resultCode, resultCode, resultCode);
    }
}

/*
 * Keeps a queue of gift animation URLs that are not yet in the local cache, and drains it on one
 * background thread while the device is on Wi-Fi. request fetches the gift list, adds new URLs and
 * then calls fromResumeCheck. Callers can also call fromResumeCheck later to restart a queue that
 * was interrupted. pendingUrls serves as the lock both for itself and for the downloading flag, so
 * at most one worker thread runs.
 */
package com.live.android.erliaorio.utils;

import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.GiftInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预先下载礼物动画（webp）到本地缓存（WallpaperUtil 类型 3，BigGiftAnimateView 从这里读取）。
 * 只在 Wi-Fi 下下载；没下完的在 fromResumeCheck 时接着下。
 */
public class RequestGiftWebpUtil {

    private final List<String> pendingUrls = new ArrayList<>();
    /**
     * Cache of type 3. IsExist and loadAndSaveTempImage on this same instance decide what counts
     * as already downloaded.
     */
    private final WallpaperUtil wallpaperUtil = new WallpaperUtil(3);
    private boolean downloading = false;

    /**
     * 拉取礼物列表，把本地还没有的动画加入待下载
     */
    public void request() {
        ApiResponseHandler handler = new ApiResponseHandler(new ResultCallback() {
            @Override
            public void handleResult(Object obj, Object obj1, Object obj2, Object obj3, int what, int arg1, int arg2, int count) {
                // Only a reply for request code 1700 that carries a list is used. Errors and other
                // replies leave the queue unchanged.
                if (what != 1700 || !(obj instanceof List))
                    return;
                synchronized (pendingUrls) {
                    for (Object item : (List<?>) obj) {
                        String url = ((GiftInfo) item).getGifUrl();
                        // Skips blank URLs, URLs already cached and URLs already queued, so
                        // calling request twice does not queue duplicates.
                        if (!StringUtils.isBlank(url) && !wallpaperUtil.IsExist(url) && !pendingUrls.contains(url))
                            pendingUrls.add(url);
                    }
                }
                // Called after the lock is released, because fromResumeCheck takes the same lock.
                fromResumeCheck();
            }

            @Override
            public void handleErrorInfo(String error, Object obj, int serverResult, int what, int arg1, int arg2) {
            }
        }, ApiUrls.giftListUrl, 1700);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", UserInfoSharedPreference.getUserInfoLong(ErliaoApplication.getInstance(), "uid", 0));
        params.put("loginKey", UserInfoSharedPreference.getUserInfoString(ErliaoApplication.getInstance(), "loginKey", ""));
        handler.sendWithExtra(params, 1700, null);
    }

    /**
     * 在 Wi-Fi 下继续下载还没下完的动画
     */
    public void fromResumeCheck() {
        synchronized (pendingUrls) {
            if (downloading || pendingUrls.isEmpty())
                return;
            if (!CommTool.isWifiNetWork(ErliaoApplication.getInstance()))
                return;
            // Set under the lock before the thread starts, so a second call made in the meantime
            // returns at the downloading check instead of starting another worker.
            downloading = true;
        }
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    String url;
                    synchronized (pendingUrls) {
                        // Wi-Fi is checked again before every file. When it drops, the flag is
                        // cleared and the rest of the queue waits for the next fromResumeCheck.
                        if (pendingUrls.isEmpty() || !CommTool.isWifiNetWork(ErliaoApplication.getInstance())) {
                            downloading = false;
                            return;
                        }
                        // The URL is read but not removed, so while it downloads, request still
                        // sees it queued and does not add it again.
                        url = pendingUrls.get(0);
                    }
                    // Runs outside the lock, so request and fromResumeCheck are not blocked during
                    // the download.
                    wallpaperUtil.loadAndSaveTempImage(url);
                    synchronized (pendingUrls) {
                        // The URL is removed after the call whatever its outcome, so each URL is
                        // tried once per queueing.
                        pendingUrls.remove(url);
                    }
                }
            }
        }.start();
    }
}

/*
 * Asks the given address service for a server URL and stores it in the app config when it differs
 * from the current base URL. Each call builds its own UrlHttpMsg with an empty parameter map and
 * handles the reply in the callback.
 */
package com.live.android.erliaorio.utils;

import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.UrlHttpMsg;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;

import java.util.HashMap;

/**
 * 请求服务器地址：回复里的 url 存到 AppConfig 的 request_url，下次启动时由 SplashActivity 切换过去
 */
public class UrlRequest {

    /**
     * @param url         地址服务的网址；为空时不请求
     * @param requestCode 请求码
     */
    public void request(String url, int requestCode) {
        if (StringUtils.isBlank(url))
            return;
        UrlHttpMsg msg = new UrlHttpMsg(new ResultCallback() {
            @Override
            public void handleResult(Object obj, Object obj1, Object obj2, Object obj3, int what, int arg1, int arg2, int count) {
                String serverUrl = obj == null ? "" : obj.toString();
                // Only a non-blank reply that differs from ApiUrls.baseUrl is stored, so an
                // identical answer leaves request_url and request_time untouched.
                if (!StringUtils.isBlank(serverUrl) && !serverUrl.equals(ApiUrls.baseUrl)) {
                    AppConfigSharedPreferences.setAppInfoString(ErliaoApplication.getInstance(), "request_url", serverUrl);
                    // The time is saved as a string of epoch milliseconds, after the URL is
                    // written.
                    AppConfigSharedPreferences.setAppInfoString(ErliaoApplication.getInstance(), "request_time", String.valueOf(System.currentTimeMillis()));
                }
            }

            @Override
            public void handleErrorInfo(String error, Object obj, int serverResult, int what, int arg1, int arg2) {
                // Failures are only logged, and the stored values stay as they were.
                LogDataUtils.printlnData("UrlRequest " + error);
            }
        }, url, requestCode);
        msg.sendWithExtra(new HashMap<String, Object>(), requestCode, null);
    }
}

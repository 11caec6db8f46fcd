/*
 * Sends a single POST with HttpURLConnection on a new background thread and reports only a result
 * code and the elapsed milliseconds, not the response body. start spawns the thread. doRequest
 * opens the connection through openConnection2, writes the optional body set with setBody, and
 * waits for the response. It retries once if a WAP gateway page comes back. A JSON "headKey"
 * header built from stored user and app settings goes on every request. The connection is kept in
 * a field that openConnection2 sets and doRequest later closes.
 */
package com.live.android.erliaorio.api;

import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 在子线程中用HttpURLConnection发送POST请求，回调结果码和耗时
 *
 */
public class HttpUrlPoster {

    private String url;
    private PostResultListener listener;
    /**
     * When this stays null, no body or Content-Length is written and the POST is sent empty.
     */
    private byte[] body = null;
    private RequestThread thread;
    private HttpURLConnection connection;

    public HttpUrlPoster(String uri, PostResultListener listener) {
        this.url = uri;
        this.listener = listener;
    }

    /**
     * Catching Throwable keeps an unexpected error from crashing the app's thread, but the
     * listener then gets no result.
     */
    class RequestThread extends Thread {

        @Override
        public void run() {
            try {
                doRequest(this);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Result codes: (-1, -1) when offline, 0 when no exception occurred, and -2 on any failure.
     * The delay is measured from before the first attempt, so a WAP retry adds to it. For example,
     * a start at 1000 ms and an end at 1320 ms gives 320.
     */
    private void doRequest(Thread th) {
        int networkDelay = -1;

        if (!CommTool.isNetworkConnected(ErliaoApplication.getInstance())) {
            listener.onResult(-1, -1);
        } else {
            long startTime = System.currentTimeMillis();
            int responseCode = -2;
            OutputStream out = null;
            boolean failed = false;
            boolean wapRetried = false;

            // The loop runs once, or twice when the first reply is a WAP page. Every other path
            // reaches the break.
            while (true) {
                // 返回WAP网关页面时重新请求
                boolean wapPage = false;
                try {
                    connection = openConnection2();

                    byte[] data = getBody();
                    if (data != null) {
                        connection.setRequestProperty("Content-Length", String.valueOf(data.length));
                        out = connection.getOutputStream();

                        out.write(data);
                        out.flush();
                    }

                    // Reading a header makes the connection send the request and read the response
                    // headers, so this is where the round trip happens.
                    String contentType = connection.getHeaderField("Content-Type");
                    if (contentType == null || !contentType.startsWith("text/vnd.wap.wml")) {
                        // The status code is fetched but discarded, so any HTTP status without an
                        // exception counts as success (0).
                        connection.getResponseCode();

                    } else {
                        wapPage = true;
                    }
                } catch (Exception e) {
                    failed = true;
                } catch (Throwable t) {
                    failed = true;
                }
                // Only one retry is allowed. A second WAP page is treated as a failure.
                if (wapPage) {
                    if (!wapRetried) {
                        wapRetried = true;
                        connection.disconnect();
                        continue;
                    }
                    failed = true;
                }

                //记录执行网络请求的结束时间
                long endTime = System.currentTimeMillis();
                networkDelay = (int) (endTime - startTime);
                if (failed) {//判断是否抛出异常
                    responseCode = -2;
                } else {
                    responseCode = 0;
                }

                // Close the output stream since writing is finished
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {

                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                break;
            }
            // Called on the background thread, not the thread that called start.
            listener.onResult(responseCode, networkDelay);
        }
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * Assigns the field as well as returning it, because addHeadKeyHeader reads the field. The
     * 5-second connect and read timeouts are shorter than the shared OkHttp client's.
     */
    private HttpURLConnection openConnection2() throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();

        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setConnectTimeout(1000 * 5);
        connection.setReadTimeout(1000 * 5);
        connection.setUseCaches(false);

        connection.setRequestMethod("POST");
        connection.setInstanceFollowRedirects(true);

        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/json");

        addHeadKeyHeader();

        return connection;
    }

    private void addHeadKeyHeader() {
        connection.setRequestProperty("headKey", buildHeadKeyJson());
    }

    /**
     * Missing preferences fall back to uid 0, empty strings and version 1. If a put throws, the
     * exception is swallowed and whatever fields were already added are sent.
     */
    private String buildHeadKeyJson() {
        JSONObject obj = new JSONObject();
        try {
            
            obj.put("uid", UserInfoSharedPreference.getUserInfoLong(ErliaoApplication.getInstance(), "uid", 0l));
            obj.put("loginKey", UserInfoSharedPreference.getUserInfoString(ErliaoApplication.getInstance(), "loginKey", ""));
            obj.put("osType", 0);

            obj.put("version", AppConfigSharedPreferences.getAppInfoInt(ErliaoApplication.getInstance(), "version",
                    1));
            obj.put("channel", AppConfigSharedPreferences.getAppInfoString(ErliaoApplication.getInstance(), "channel"
                    , ""));
            obj.put("imei", AppConfigSharedPreferences.getAppInfoString(ErliaoApplication.getInstance(), "device_id"
                    , ""));
        } catch (Exception e) {
        }

        return obj.toString();
    }

    /**
     * Each call creates and starts a new thread running doRequest on this same instance.
     */
    public void start() {
        thread = new RequestThread();
        thread.start();
    }
}

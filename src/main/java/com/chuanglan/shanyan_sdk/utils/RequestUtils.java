/*
 * Sends JSON to the SDK server and enforces the post-failure pause. post joins the stored host
 * with a path, writes the body, reads the reply from the normal or error stream and parses it as
 * JSON, throwing on any failure. canRequest compares the current wall-clock time with the stored
 * deadline timeend.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestUtils {
    /**
     * 取号失败后 preFailFlag 秒内（截止时间 timeend）不再拉起授权页
     */
    public static boolean canRequest(Context context) {
        // A missing timeend reads as 0, so requests are allowed until a deadline is stored. The
        // check uses wall-clock time, so changing the device clock moves it.
        return System.currentTimeMillis() >= SpHelper.getLong(context, "timeend", 0L);
    }

    /**
     * 向 SDK 服务端 POST 一个 JSON，返回应答 JSON。服务地址是本地存储的 "host"。
     */
    public static JSONObject post(Context context, String path, JSONObject body) throws Exception {
        // An empty host leaves only the path, which new URL rejects with MalformedURLException.
        String host = SpHelper.getString(context, "host", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(host + path).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("utf-8"));
        }
        // Status 400 and above reads the error stream, so a JSON error body is still returned. A
        // null stream gives empty text, which JSONObject rejects.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            // read returns -1 at end of stream; the loop stops on that, or on a 0-byte read.
            while (in != null && (n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return new JSONObject(buf.toString("utf-8"));
        } finally {
            // disconnect in finally runs even when parsing throws.
            conn.disconnect();
        }
    }
}

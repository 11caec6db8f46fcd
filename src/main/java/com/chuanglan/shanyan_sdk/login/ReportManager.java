/*
 * Sends one step's outcome to the SDK server as a JSON POST to /flash/report. reportSuccess
 * captures its arguments and does the network work on DeviceUtils' shared background pool, so the
 * caller never waits. init must run first: with no context the report is dropped. Send failures
 * and server replies never reach the caller; failures are only logged as warnings.
 */
package com.chuanglan.shanyan_sdk.login;

import android.content.Context;

import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.RequestUtils;

import org.json.JSONObject;

/**
 * 把每一步的结果上报到 SDK 服务端（/flash/report），上报失败只记日志
 */
public class ReportManager {
    private static volatile ReportManager instance;
    private Context context;
    private String appId;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Until this runs, context is null and every reportSuccess call returns without sending.
     */
    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public void reportSuccess(final int code, final String message, final int processName, final String type,
                              final String status, final String result, final String startTime,
                              final long duration, final long totalDuration, final String innerCode,
                              final String innerDesc, final boolean initReport, final boolean loginReport) {
        // The context is captured at call time. appId, by contrast, is read when the background
        // task runs.
        final Context ctx = context;
        if (ctx == null) {
            return;
        }
        // The reply from post is discarded; only an exception is noticed, and then only logged.
        DeviceUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("appId", appId);
                    body.put("device", DeviceUtils.getDeviceKey(ctx));
                    body.put("code", code);
                    body.put("message", message);
                    body.put("processName", processName);
                    body.put("type", type);
                    body.put("status", status);
                    body.put("result", result);
                    body.put("startTime", startTime);
                    body.put("duration", duration);
                    body.put("totalDuration", totalDuration);
                    body.put("innerCode", innerCode);
                    body.put("innerDesc", innerDesc);
                    body.put("initReport", initReport);
                    body.put("loginReport", loginReport);
                    // Network, HTTP or parse failures throw into the catch below; nothing is
                    // retried.
                    RequestUtils.post(ctx, "/flash/report", body);
                } catch (Exception e) {
                    LogUtils.warn("ExceptionShanYanTask", "report--Exception_e=" + e);
                }
            }
        });
    }
}

/*
 * Delivers auth results to one registered callback on the Android main thread, at most once per
 * registration. setCallback stores the callback and clears a static flag. sendResult and
 * sendFailure post runnables to a main-looper Handler, and the first one to run sets the flag and
 * invokes the callback, so later ones are dropped. Failures are wrapped in a JSON object with
 * resultCode 1. sendLoginFail builds the same JSON but calls the given callback directly.
 */
package com.braviro.uniaccount.auth.callback;

import android.os.Handler;
import android.os.Looper;

import com.braviro.uniaccount.auth.util.Logger;

import org.json.JSONObject;

public class CallbackDispatcher {
    private static volatile CallbackDispatcher instance = null;
    private com.braviro.uniaccount.auth.ResultCallback callback;
    private Handler mainHandler;
    // Ensures only the first result is delivered to the current callback.
    private static volatile boolean resultSent = false;

    private CallbackDispatcher() {
        this.callback = null;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    class ResultRunnable implements Runnable {
        private final String result;

        ResultRunnable(String str) {
            this.result = str;
        }

        @Override
        public void run() {
            // String literals are interned, so this block and FailureRunnable's lock the same
            // monitor.
            synchronized ("callbackLock") {
                try {
                    if (!CallbackDispatcher.resultSent) {
                        Logger.logError("cbresult:" + this.result);
                        CallbackDispatcher.resultSent = true;
                        CallbackDispatcher.this.callback.onResult(this.result);
                    }
                } catch (Exception e) {
                    Logger.logError("sendResult error:" + e.getMessage());
                }
            }
        }
    }

    class FailureRunnable implements Runnable {
        private final String msg;

        FailureRunnable(String str) {
            this.msg = str;
        }

        @Override
        public void run() {
            synchronized ("callbackLock") {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("resultCode", 1);
                    obj.put("resultMsg", this.msg);
                    obj.put("resultData", "");
                    obj.put("traceId", "");
                    obj.put("operatorType", "CU");
                    // The JSON is built before the flag check, so later failures still build it
                    // but are not delivered. If a put call throws, the error is logged and the
                    // flag stays unset.
                    if (!CallbackDispatcher.resultSent) {
                        Logger.logError("cbresult:" + obj.toString());
                        CallbackDispatcher.resultSent = true;
                        CallbackDispatcher.this.callback.onResult(obj.toString());
                    }
                } catch (Exception e) {
                    Logger.logError("sendLoginFail error:" + e.getMessage());
                }
            }
        }
    }

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    public void setCallback(com.braviro.uniaccount.auth.ResultCallback callback) {
        // Clearing the flag lets the new callback get a result even if the previous request
        // already delivered one. A runnable reads the callback field when it runs, so one still
        // queued from an earlier request goes to the callback set here.
        resultSent = false;
        if (this.callback != null) {
            this.callback = null;
        }
        this.callback = callback;
    }

    public void sendResult(String result) {
        this.mainHandler.post(new ResultRunnable(result));
    }

    public void sendFailure(String msg) {
        this.mainHandler.post(new FailureRunnable(msg));
    }

    /**
     * Calls the callback at once on the current thread, and neither checks nor sets the one-result
     * flag.
     */
    public static void sendLoginFail(com.braviro.uniaccount.auth.ResultCallback callback, String err) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("resultCode", 1);
            obj.put("resultMsg", err);
            obj.put("resultData", "");
            obj.put("traceId", "");
            obj.put("operatorType", "CU");
            callback.onResult(obj.toString());
        } catch (Exception e) {
            Logger.logError("sendLoginFail error:" + e.getMessage());
        }
    }
}

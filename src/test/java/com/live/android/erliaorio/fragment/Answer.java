/*
 * Records what one request gets back in the request-level tests; await drives AppFlow.runUntil
 * until either callback has set done.
 */
package com.live.android.erliaorio.fragment;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.api.ResultCallback;

/** What one request of the request-level tests got back: its reply or its error. */
class Answer implements ResultCallback {
    /**
     * Volatile because a callback may set it on a thread other than the one that polls it in
     * await.
     */
    volatile boolean done;
    Object result;
    /**
     * code and arg2 take a1 and a2 from a success.
     */
    int code;
    int arg2;
    String error;
    /**
     * -1 means that no error callback ran.
     */
    int errorResult = -1;

    @Override
    public void handleResult(Object result, Object d1, Object d2, Object d3, int what, int a1, int a2, int a3) {
        this.result = result;
        this.code = a1;
        this.arg2 = a2;
        done = true;
    }

    @Override
    public void handleErrorInfo(String msg, Object data, int result, int what, int x, int y) {
        error = msg;
        errorResult = result;
        done = true;
    }

    Answer await(String url) {
        // The url only labels the wait, so that a timeout names the request that never answered.
        AppFlow.runUntil("answer from " + url, () -> done);
        return this;
    }
}

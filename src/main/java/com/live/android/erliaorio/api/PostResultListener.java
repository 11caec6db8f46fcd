/*
 * Reports an HTTP post's outcome code and its elapsed time to the caller.
 */
package com.live.android.erliaorio.api;

/**
 * HttpUrlPoster 的结果：0 成功、-2 失败、-1 无网络，以及耗时（毫秒）。
 */
public interface PostResultListener {

    void onResult(int code, int delay);
}

/*
 * Callback with one method for failure text and one for a successful response body.
 */
package com.live.android.erliaorio.api;

/***
 * response回调监听
 *
 */
public interface ResponseListener {

    void onError(String description);

    void onSuccess(String content);
}

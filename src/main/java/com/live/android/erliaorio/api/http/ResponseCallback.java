package com.live.android.erliaorio.api.http;

import com.live.android.erliaorio.api.PostResultListener;

/**
 * The listener RequestSender hands to HttpUrlPoster.
 */
public interface ResponseCallback extends PostResultListener {
}

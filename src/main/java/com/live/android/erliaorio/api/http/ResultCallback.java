package com.live.android.erliaorio.api.http;

/**
 * Same callback as api.ResultCallback, under the package its users import.
 */
public interface ResultCallback extends com.live.android.erliaorio.api.ResultCallback {
}

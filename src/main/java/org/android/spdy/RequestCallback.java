/*
 * Receives either the response frame or the error for a SpdyRequest.
 */
package org.android.spdy;

/**
 * Told the outcome of a SpdyRequest.
 */
public interface RequestCallback {

    void onResponse(SpdyRequest request, SpdyFrame frame);

    void onError(SpdyRequest request, SpdyException error);
}

package org.android.spdy;

/**
 * SPDY传输协议 <br>
 *
 */
public interface SpdyTransport {
 }

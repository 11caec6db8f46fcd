/*
 * Empty interface with no declared methods.
 */
package org.android.spdy;

public interface SpdyStreamHandler {
}

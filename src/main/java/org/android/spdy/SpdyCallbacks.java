/*
 * Empty interface; it declares no callback methods.
 */
package org.android.spdy;

public interface SpdyCallbacks {
}

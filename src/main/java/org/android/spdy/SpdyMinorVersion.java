/*
 * Minor protocol version; its single constant carries the value 0, read through getValue.
 */
package org.android.spdy;

/**
 * 协议小版本<br>
 *
 */
public enum SpdyMinorVersion {

	SLIGHT_VERSION_V1(0);

	private int value;

    SpdyMinorVersion(int value) {
        this.value = value;
    }

    int getValue() {
        return this.value;
    }    
    
}

/*
 * Supported protocol versions, each with an integer from getValue; SPDY3DOT1 carries 4.
 */
package org.android.spdy;

/**
 * 支持的协议版本<br>
 */
public enum SpdyVersion {
	SPDY2(2),
	SPDY3(3),
	SPDY3DOT1(4);

    private int value;

    SpdyVersion(int value) {
        this.value = value;
    }

    int getValue() {
        return this.value;
    }
}

/*
 * Splits an int into four bytes, most significant first. The byte cast keeps the low 8 bits even
 * when % gives a negative remainder, so -1 becomes four 0xFF bytes.
 */
package com.jalrotra.util;

public class IntToBytes {
    public IntToBytes() {
        super();
    }

    public static byte[] toBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte)(value % 256);
        value >>= 8;
        bytes[2] = (byte)(value % 256);
        value >>= 8;
        bytes[1] = (byte)(value % 256);
        value >>= 8;
        bytes[0] = (byte)(value % 256);
        return bytes;
    }
}

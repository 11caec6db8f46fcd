/*
 * Checks the codec helpers against JDK Base64 and the well-known MD5 and SHA-1 digests of "abc",
 * and checks that AES decryption reverses encryption with the same two 16-character strings.
 */
package com.baidu.security.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Base64;

import org.junit.Test;

public class CodecUtilsTest {

    @Test
    public void codecsMatchTheStandardAlgorithms() throws Exception {
        byte[] data = "百度定位 codec test, 0123456789".getBytes("UTF-8");

        String b64 = Base64Util.encode(data, "UTF-8");
        assertEquals(Base64.getEncoder().encodeToString(data), b64);
        assertArrayEquals(data, Base64Util.decode(b64.getBytes("UTF-8")));

        byte[] sealed = AesUtil.encrypt("0123456789abcdef", "fedcba9876543210", data);
        assertArrayEquals(data, AesUtil.decrypt("0123456789abcdef", "fedcba9876543210", sealed));

        // With false the output is lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5HexUtil.md5Hex("abc".getBytes("UTF-8"), false));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
                Md5HexUtil.toHexString(Sha1Util.sha1("abc".getBytes("UTF-8")), "", false));
    }
}

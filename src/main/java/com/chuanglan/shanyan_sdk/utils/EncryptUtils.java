/*
 * Hashing and symmetric encryption primitives. digest yields a 32-character lowercase MD5 hex
 * string whose two 16-character halves fit AES as key and IV, and encrypt applies
 * AES/CBC/PKCS5Padding with those strings.
 */
package com.chuanglan.shanyan_sdk.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    /** MD5 的 32 位小写十六进制：前 16 位作密钥，后 16 位作向量 */
    public static String digest(String text) {
        try {
            // UTF-8 text hashes to 16 bytes; each byte prints as two hex digits, giving 32
            // characters.
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions are wrapped, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC/PKCS5Padding */
    public static byte[] encrypt(byte[] data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV are the strings' UTF-8 bytes: a 16-character ASCII key means AES-128, and the
        // IV must be exactly 16 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"),
                new IvParameterSpec(iv.getBytes("utf-8")));
        return cipher.doFinal(data);
    }
}

/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, exchanging ciphertext as uppercase hex.
 * encrypt and decrypt get key bytes from deriveKey, call encryptBytes or decryptBytes, and convert
 * with bytesToHex or hexToBytes. Any failure in either entry point returns null instead of
 * throwing.
 */
package com.jalrotra.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description:加解密
 */
public class AesCrypto {
    // 密钥的十六进制ASCII字符（占位）
    public static byte[] key = {48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48,
            48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48};

    /**
     * Text bytes use the platform default charset, so decrypt must run under the same charset to
     * restore the text.
     */
    public static String encrypt(String seed, String plainText) {
        byte[] encrypted = null;

        try {
            byte[] rawKey = deriveKey(seed.getBytes());
            encrypted = encryptBytes(rawKey, plainText.getBytes());
        } catch (Exception e) {
            ;
        }

        // Null here means a step failed; bytesToHex would have turned null into an empty string
        // instead.
        return encrypted != null?bytesToHex(encrypted):null;
    }

    public static String decrypt(String seed, String hexText) {
        try {
            byte[] rawKey = deriveKey(seed.getBytes());
            byte[] decrypted = decryptBytes(rawKey, hexToBytes(hexText));
            return new String(decrypted);
        } catch (Exception e) {
            return null;
        }
    }

    // 忽略传入的种子，始终使用固定密钥
    private static byte[] deriveKey(byte[] seed) {
        // The first 32 entries of key are read as 32 hex digits, which gives a 16-byte AES key.
        byte[] rawKey = hexToBytes((new String(key, 0, 32)));
        return rawKey;
    }

    private static byte[] encryptBytes(byte[] rawKey, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is a zero-filled block (16 bytes for AES); decryptBytes builds the same one, and
        // the two must match.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] result = cipher.doFinal(data);
        return result;
    }

    private static byte[] decryptBytes(byte[] rawKey, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] result = cipher.doFinal(data);
        return result;
    }

    public static byte[] hexToBytes(String hex) {
        // Each character pair becomes one byte, for example "FF" parses to 255 and byteValue gives
        // -1; an odd final character is dropped.
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];

        for(int i = 0; i < length; ++i) {
            int offset = i * 2;
            bytes[i] = Integer.valueOf(hex.substring(offset, offset + 2), 16).byteValue();
        }

        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        if(bytes == null) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer(2 * bytes.length);

            for(int i = 0; i < bytes.length; ++i) {
                appendHexByte(buffer, bytes[i]);
            }

            return buffer.toString();
        }
    }

    private static void appendHexByte(StringBuffer buffer, byte b) {
        // b >> 4 sign-extends a negative byte, but & 15 keeps only the nibble, so -1 prints as FF.
        buffer.append("0123456789ABCDEF".charAt(b >> 4 & 15));
        buffer.append("0123456789ABCDEF".charAt(b & 15));
    }
}

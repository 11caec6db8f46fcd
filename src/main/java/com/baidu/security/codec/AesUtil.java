/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using the
 * default-charset bytes of two strings as the raw key and IV. Each call builds a new Cipher, so
 * the methods keep no state between calls. decrypt reverses encrypt only when it gets the same key
 * and IV strings.
 */
package com.baidu.security.codec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {

  public static byte[] encrypt(String ivs, String key, byte[] content)
      throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    SecretKey secretKey;
    // getBytes uses the platform default charset, and the result must be a length AES accepts (16,
    // 24 or 32 bytes), or cipher.init throws InvalidKeyException.
    byte[]    enCodeFormat = key.getBytes();
    secretKey = new SecretKeySpec(enCodeFormat, "AES");
    // CBC needs a 16-byte IV; any other length makes init throw
    // InvalidAlgorithmParameterException.
    byte[]                     initParam    = ivs.getBytes();
    AlgorithmParameterSpec     ivParam      = new IvParameterSpec(initParam);
    Cipher                     cipher       = Cipher.getInstance("AES/CBC/PKCS5Padding");

    cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParam);
    // PKCS5 always adds one to 16 bytes of padding, so 20 input bytes give 32 and exactly 16 also
    // give 32.
    return cipher.doFinal(content);
  }

  public static byte[] decrypt(String ivs, String key, byte[] content)
      throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    SecretKey secretKey;
    byte[]    enCodeFormat = key.getBytes();
    secretKey = new SecretKeySpec(enCodeFormat, "AES");
    byte[]                 initParam    = ivs.getBytes();
    AlgorithmParameterSpec ivParam      = new IvParameterSpec(initParam);
    Cipher                 cipherDecrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipherDecrypt.init(Cipher.DECRYPT_MODE, secretKey, ivParam);
    // Input whose length is not a multiple of 16 throws IllegalBlockSizeException; a wrong key
    // usually fails the padding check and throws BadPaddingException.
    return cipherDecrypt.doFinal(content);
  }
}

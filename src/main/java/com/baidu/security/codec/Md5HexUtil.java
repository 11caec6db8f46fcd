/*
 * Computes MD5 digests and renders bytes as two-digit hex, optionally uppercase, with a separator
 * after each byte. md5Hex passes an empty separator, so it always returns 32 characters.
 */
package com.baidu.security.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5HexUtil {

  public static String toHexString(byte[] rawBytes, String separator, boolean upperCase) {

    StringBuilder builder = new StringBuilder();

    for (byte rawByte : rawBytes) {

      // Masking with 0xFF maps negative bytes onto 0..255, and one-digit values get a leading
      // zero, so 0x0A becomes "0a"; the separator also follows the last byte.
      String str = Integer.toHexString(rawByte & 0xFF);
      if (upperCase) {

        str = str.toUpperCase();
      }

      if (str.length() == 1) {

        builder.append("0");
      }

      builder.append(str);
      builder.append(separator);
    }

    return builder.toString();
  }

  public static String md5Hex(byte[] data, boolean upperCase) {

    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.reset();
      digest.update(data);
      byte[] rawBytes = digest.digest();
      return toHexString(rawBytes, "", upperCase);
    } catch (NoSuchAlgorithmException ex) {
      // Every Java platform must provide MD5, so the checked exception is rethrown unchecked.
      throw new RuntimeException(ex);
    }
  }
}

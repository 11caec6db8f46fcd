/*
 * Returns the 20-byte SHA-1 digest of the input, using a new MessageDigest for each call and
 * rethrowing the checked lookup exception unchecked.
 */
package com.baidu.security.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha1Util {

  public static byte[] sha1(byte[] data) {

    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      return digest.digest(data);
    } catch (NoSuchAlgorithmException ex) {
      throw new RuntimeException(ex);
    }
  }
}

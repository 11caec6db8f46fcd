/*
 * Converts between bytes and standard Base64 text with '=' padding. encode writes four characters
 * for every three bytes and puts a newline after every 76 characters. decodeRange skips
 * whitespace, maps each character back to six bits and packs each group of four into three bytes.
 * It then uses the '=' count to write the one or two bytes of a final partial group, and decode
 * runs it over the whole array.
 */
package com.baidu.security.codec;

import java.io.UnsupportedEncodingException;

public final class Base64Util {

  private static final byte[] alphabet = new byte[] { 'A', 'B', 'C', 'D',
      'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
      'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
      'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
      'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', '+', '/' };

  private final static int FOUR_BYTES = 4;

  public static String encode(byte[] input, String charset) throws UnsupportedEncodingException {
    byte[] bytes              = input;
    // Length rounded down to a multiple of three, e.g. 10 bytes give 9; the remaining 1 or 2 bytes
    // go through the switch below.
    int    byteLimit          = bytes.length - bytes.length % 3;
    int    base64Length       = bytes.length * FOUR_BYTES / 3;
    int    wrapLineGroups     = base64Length / 76;
    // For 10 bytes, base64Length is 13 after integer division, there are no wrap groups, and 3
    // slack bytes make 16, exactly the 16 padded characters written; the slack covers what the
    // division drops.
    byte[] base64CharArray    = new byte[base64Length + wrapLineGroups + 3];
    int    lengthBeforeNewLine = 0, outputPos = 0;

    for (int i = 0; i < byteLimit; i += 3) {

      // Masking with 0xff stops negative bytes from sign-extending; e.g. 'M','a','n'
      // (0x4D,0x61,0x6E) split into indices 19, 22, 5, 46, giving "TWFu".
      int value1 = ((bytes[i] & 0xff) >> 2);
      base64CharArray[outputPos++] = alphabet[value1];

      int value2 = ((bytes[i] & 0x03) << 4) | (((bytes[i + 1] & 0xff) >> 4));
      base64CharArray[outputPos++] = alphabet[value2];

      int value3 = ((bytes[i + 1] & 0x0f) << 2) | (((bytes[i + 2] & 0xff) >> 6));
      base64CharArray[outputPos++] = alphabet[value3];

      int value4 = (bytes[i + 2] & 0x3f);
      base64CharArray[outputPos++] = alphabet[value4];

      // outputPos minus the newlines written so far is the number of Base64 characters, so a
      // newline follows every 76th character, even after the final full group.
      if (((outputPos - lengthBeforeNewLine) % (FOUR_BYTES * 19) == 0 && outputPos != 0)) {

        base64CharArray[outputPos++] = (byte) '\n';
        lengthBeforeNewLine++;
      }
    }

    int remaining = bytes.length % 3;
    switch (remaining) {

      // One leftover byte fills one index and the top of a second, whose low 4 bits are zero; two
      // '=' stand for the missing bytes.
      case 1: {

        int value1 = ((bytes[byteLimit] & 0xff) >> 2);
        base64CharArray[outputPos++] = alphabet[value1];

        int value2 = (bytes[byteLimit] & 0x03) << 4;
        base64CharArray[outputPos++] = alphabet[value2];

        base64CharArray[outputPos++] = '=';
        base64CharArray[outputPos++] = '=';
        break;
      }
      // Two leftover bytes spread over three indices, the last with its low 2 bits zero, followed
      // by one '='.
      case 2: {

        int value1 = ((bytes[byteLimit] & 0xff) >> 2);
        base64CharArray[outputPos++] = alphabet[value1];

        int value2 = ((bytes[byteLimit] & 0x03) << 4) | (((bytes[byteLimit + 1] & 0xff) >> 4));
        base64CharArray[outputPos++] = alphabet[value2];

        int value3 = ((bytes[byteLimit + 1] & 0x0f) << 2);
        base64CharArray[outputPos++] = alphabet[value3];

        base64CharArray[outputPos++] = '=';
        break;
      }
      default: {
        break;
      }
    }

    // Only outputPos bytes are used, which drops the unused slack at the end of the buffer.
    return new String(base64CharArray, 0, outputPos, charset);
  }

  public static byte[] decode(byte[] base64Bytes) {
    return decodeRange(base64Bytes, base64Bytes.length);
  }

  public static byte[] decodeRange(byte[] base64Bytes, int dataLength) {

    // Upper bound of three bytes for every four input bytes, whitespace included; input shorter
    // than four bytes returns an empty array.
    int base64Size  = (dataLength / FOUR_BYTES) * 3;

    if (base64Size == 0) {

      return new byte[0];
    }

    int padSize     = 0;
    // The scan starts at the last byte and walks back, so the main loop below stops at the last
    // data character.
    int index       = dataLength - 1;
    int currentByte = base64Bytes[index];

    // skip trailing whitespace and count '=' padding
    while (currentByte == '\n' || currentByte == '\r' || currentByte == ' ' || currentByte == '\t' || currentByte == '=') {

      if (currentByte == '=') {

        padSize++;
      }

      currentByte = base64Bytes[--index];
    }

    byte[] output         = new byte[base64Size];
    int    value          = 0;
    int    outputPosition = 0;
    int    validCharCount = 0;

    // Whitespace inside the text is skipped, but any other byte outside the alphabet makes the
    // method return null instead of throwing.
    for (int i = 0; i <= index; i++) {

      currentByte = (int) base64Bytes[i];

      if (currentByte == '\n' || currentByte == '\r' || currentByte == ' ' || currentByte == '\t') {

        continue;

      } else if (currentByte >= 'A' && currentByte <= 'Z') {

        currentByte -= 'A';

      } else if (currentByte >= 'a' && currentByte <= 'z') {

        // Subtracting ('a' - 26) maps 'a'..'z' onto 26..51; the digit branch below maps '0'..'9'
        // onto 52..61 the same way.
        currentByte -= ('a' - 26);

      } else if (currentByte >= '0' && currentByte <= '9') {

        currentByte -= ('0' - 52);

      } else if (currentByte == '+') {

        currentByte = 62;

      } else if (currentByte == '/') {

        currentByte = 63;

      } else {

        return null;
      }

      // Six bits are shifted in per character; after every fourth character, the low 24 bits hold
      // three finished bytes and older bits sit above bit 23, where the masks drop them.
      value = (value << 6) | (byte) currentByte;

      if (validCharCount % FOUR_BYTES == (FOUR_BYTES - 1)) {

        output[outputPosition++] = (byte) ((value & 0xFF0000) >> 16);
        output[outputPosition++] = (byte) ((value & 0xFF00) >> 8);
        output[outputPosition++] = (byte) (value & 0xFF);
      }

      validCharCount++;
    }

    // The last group has 4 - padSize characters, and shifting by 6 per '=' lines them up as a full
    // group; e.g. "TQ==" leaves 0x4D0, which shifted by 12 is 0x4D0000 and writes the single byte
    // 'M'.
    if (padSize > 0) {

      value = value << ((6 * padSize));
      output[outputPosition++] = (byte) ((value & 0xFF0000) >> 16);

      if (padSize == 1) {

        output[outputPosition++] = (byte) ((value & 0xFF00) >> 8);
      }
    }

    // Whitespace and padding make base64Size an overestimate, so the result is copied into an
    // array of exact size.
    byte result[] = new byte[outputPosition];
    System.arraycopy(output, 0, result, 0, outputPosition);

    return result;
  }
}

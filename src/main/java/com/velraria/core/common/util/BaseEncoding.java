/*
 * Encodes and decodes Base64 with java.util.Base64. The flags pick the standard or URL-safe
 * alphabet and whether padding is written. Unless NO_WRAP is set, the encoder breaks the text into
 * lines itself.
 */
package com.velraria.core.common.util;

import java.util.Base64;

/**
 * Base64 with the flags of android.util.Base64: 0 wraps lines at 76 characters with '\n' (the last
 * line too), 1 drops the '=' padding, 2 writes no line breaks, 8 uses the URL-safe alphabet.
 */
public class BaseEncoding {

	public static final int NO_PADDING = 1;
	public static final int NO_WRAP = 2;
	public static final int URL_SAFE = 8;

	public static String encode(byte[] input, int flags) {
		Base64.Encoder encoder = (flags & URL_SAFE) != 0 ? Base64.getUrlEncoder() : Base64.getEncoder();
		if ((flags & NO_PADDING) != 0) {
			encoder = encoder.withoutPadding();
		}
		String text = encoder.encodeToString(input);
		// Empty input gives "" with no newline, even when wrapping.
		if ((flags & NO_WRAP) != 0 || text.length() == 0) {
			return text;
		}
		StringBuilder wrapped = new StringBuilder(text.length() + text.length() / 76 + 1);
		// For example, 100 characters give a line of 76 and a line of 24, each ending in '\n'.
		for (int i = 0; i < text.length(); i += 76) {
			wrapped.append(text, i, Math.min(text.length(), i + 76)).append('\n');
		}
		return wrapped.toString();
	}

	/**
	 * Line breaks and spaces are skipped; any other character outside the alphabet throws
	 * IllegalArgumentException.
	 */
	public static byte[] decode(String str, int flags) {
		String text = str.replaceAll("[\\s]", "");
		// NO_PADDING has no effect here, since java.util's decoder accepts input with or without
		// '=' padding.
		Base64.Decoder decoder = (flags & URL_SAFE) != 0 ? Base64.getUrlDecoder() : Base64.getDecoder();
		return decoder.decode(text);
	}
}

/*
 * Wraps AesCrypto with a key fixed at construction: encryptBytes first turns raw bytes into text
 * with BaseEncoding, while encrypt and decrypt pass strings straight through.
 */
package com.velraria.cache;

import com.jalrotra.util.AesCrypto;
import com.velraria.core.common.util.BaseEncoding;

import java.util.Random;

public class ByteCipher {
	private static Random random = new Random();
	private String key = "";
	public ByteCipher() {
		
		key = BaseEncoding.encode(key.getBytes(), 2);
	}

	public String encryptBytes(byte[] bytes) {
		String text = BaseEncoding.encode(bytes, 2);
		return AesCrypto.encrypt(key, text);
	}

	public String encrypt(String text) {
		return AesCrypto.encrypt(key, text);
	}

	public String decrypt(String text) {
		return AesCrypto.decrypt(key, text);
	}

}

/*
 * Keeps pending auth requests in a shared instance, keyed by string ids from a static counter, and
 * supplies random keys plus a hex XOR decoder for replies. Callers put an Entry, keep the returned
 * id, then get and remove it.
 */
package com.tencent.connect.auth;

import java.security.SecureRandom;
import java.util.HashMap;

import com.tencent.tauth.IUiListener;

public class AuthStore {

	public static AuthStore instance = null;
	private static int counter = 0;
	public HashMap<String, Entry> entries = new HashMap<String, Entry>();
	final public String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	public static class Entry {
		public IUiListener listener;
		public String openId;
		public AuthSession token;

		public Entry() {
			super();
		}
	}

	public AuthStore() {
		super();
	}

	public static AuthStore getInstance() {
		if(instance == null) {
			instance = new AuthStore();
		}

		return instance;
	}

	public Entry get(String authId) {
		return this.entries.get(authId);
	}

	public static int nextId() {	
		return ++AuthStore.counter;
	}

	/**
	 * Ids are the counter in decimal, so the first put returns "1"; the counter advances even if
	 * the map insert fails.
	 */
	public String put(Entry entry) {
		int authId = AuthStore.nextId();

		try {
			this.entries.put("" + authId, entry);
		} catch(Throwable e) {
			e.printStackTrace();
		}

		return "" + authId;
	}

	public void remove(String authId) {
		this.entries.remove(authId);
	}

	public String generateKey() {
		// Math.random is in [0,1), so length runs from 3 to 23.
		int length = (int)Math.ceil(3f + Math.random() * 20f);
		char[] alphabet = this.alphabet.toCharArray();
		int alphabetLen = alphabet.length;
		SecureRandom random = new SecureRandom();

		StringBuffer key = new StringBuffer();
		for(int i=0; i<length; ++i) {
			key.append(alphabet[random.nextInt(alphabetLen)]);
		}

		return key.toString();
	}

	public String decrypt(String encrypted, String password) {
		return this.xorHexDecode(encrypted, password);
	}

	/**
	 * Each two hex digits form one char, XORed with the password char at codePoint, which wraps:
	 * with a three-char password, pairs use indices 0,1,2,0.
	 */
	private String xorHexDecode(String encrypted, String password) {
		assert(encrypted.length() % 2 == 0);

		StringBuilder decrypted = new StringBuilder();

		int passwordLen = password.length();
		int encryptedLen = encrypted.length() / 2;
		int codePoint = 0;

		for(int i=0; i<encryptedLen; ++i) {
			String hex = encrypted.substring(2 * i, 2 * i + 2);

			char decryptedChar = (char)(Integer.parseInt(hex, 16) ^ password.charAt(codePoint));
			decrypted.append(decryptedChar);

			codePoint = ++codePoint % passwordLen;
		}

		return decrypted.toString();
	}
}

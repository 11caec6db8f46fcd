/*
 * Encrypts text after BaseEncoding it, and decrypt reverses both steps.
 */
package com.velraria.cache;

import com.jalrotra.util.AesCrypto;
import com.velraria.core.common.util.BaseEncoding;
import com.jalrotra.util.StringUtil;

public class TextCipher {
	private String key = "";
	public TextCipher() {
		key = BaseEncoding.encode(key.getBytes(), 0);
	}

	public String encrypt(String text) {
		return AesCrypto.encrypt(key, BaseEncoding.encode(text.getBytes(), 0));
	}

	/**
	 * Returns null when decryption gives an empty result or the decrypted text fails to decode;
	 * otherwise returns the decoded bytes as a string in the platform charset.
	 */
	public String decrypt(String text) {
		 String data = AesCrypto.decrypt(key, text);
		 String result = "";
		 if(!StringUtil.isEmpty(data)){
			 try{
				 byte[] bytes = BaseEncoding.decode(data, 0);
				 result = new String(bytes);
			 }catch(IllegalArgumentException ile){
				 result = null;
			 }
			
		 }else{
			 result = null;
		 }
		 return result;
		 
	}

}

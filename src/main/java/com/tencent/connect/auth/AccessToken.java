/*
 * Holds an access token, refresh token and openId, with an absolute expiry time that isValid
 * compares against the clock; isValid stays false until setAccessToken stores a token.
 */
package com.tencent.connect.auth;

public class AccessToken {

	private String accessToken = null;
	private long expireTime = -1;
	private int version = 1;
	private String openId;
	private String refreshToken;

	public AccessToken(String openId) {
		super();
		this.openId = openId;
	}

	public boolean isValid() {
		return this.accessToken != null && System.currentTimeMillis() < this.expireTime;
	}

	public String getOpenId() {
		return this.openId;
	}

	public String getAccessToken() {
		return this.accessToken;
	}

	public void setAccessToken(String accessToken, String ttl) {
		this.accessToken = accessToken;
		// ttl is in seconds: "3600" gives now plus 3,600,000 ms, while a null ttl leaves
		// expireTime 0, so the token is never valid.
		this.expireTime = 0;

		if(ttl != null) {
			this.expireTime = System.currentTimeMillis() + 1000 * Long.parseLong(ttl);
		}
	}

	public String getRefreshToken() {
		return this.refreshToken;
	}
	
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	
}

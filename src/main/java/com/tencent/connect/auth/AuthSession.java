/*
 * Holds one sign-in state: the app id, fixed at creation, and a token that starts null and may be
 * replaced.
 */
package com.tencent.connect.auth;

/**
 * One app's QQ sign-in session: the app id it signs in for and the token it got, if any.
 */
public class AuthSession {

	private final String appId;
	private AccessToken accessToken;

	public AuthSession(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return this.appId;
	}

	public AccessToken getAccessToken() {
		return this.accessToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Valid only when a token is set and that token reports itself valid; a null token counts as
	 * invalid.
	 */
	public boolean isSessionValid() {
		return this.accessToken != null && this.accessToken.isValid();
	}
}

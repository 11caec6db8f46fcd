package com.live.android.erliaorio.share;

import java.io.Serializable;

/**
 * Serializable so the token can be stored or passed between components.
 */
public class TencentAccessToken  implements Serializable{
	private String accessToken;

	private String openId;
	
	/**
	 * Holds epoch milliseconds as a decimal string, for example "1700007200000" for a login at
	 * 1700000000000 with expires_in 7200.
	 */
	private String expireTime;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
}

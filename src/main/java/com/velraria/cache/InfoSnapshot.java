/*
 * Holds one device-info record whose setters and getTimestamp are package-private, so only code in
 * this package fills it; string fields start empty, not null.
 */
package com.velraria.cache;

public class InfoSnapshot {
	private String deviceId = "";
	private String androidId = "";
	private String appId = "";
	private String info = "";
	private long timestamp = 0;
	/**
	 * Set from computeChecksum over the other fields; no getter here reads it back.
	 */
	private long checksum = 0;

	void setChecksum(long checksum) {
		this.checksum = checksum;
	}

	long getTimestamp() {
		return timestamp;
	}

	void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getDeviceId() {
		return deviceId;
	}

	void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAndroidId() {
		return androidId;
	}

	void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public String getAppId() {
		return appId;
	}

	void setAppId(String appId) {
		this.appId = appId;
	}

	public String getInfo() {
		return info;
	}

	void setInfo(String info) {
		this.info = info;
	}

}

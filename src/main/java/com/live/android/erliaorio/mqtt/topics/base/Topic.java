/*
 * Abstract topic root holding the package-private prefixes "hualove/server" and "hualove/client",
 * which the basic topics start from.
 */
package com.live.android.erliaorio.mqtt.topics.base;

public abstract class Topic {
	private final String ROOT = "hualove";
	final String SERVER = ROOT + "/server";
	final String CLIENT = ROOT + "/client";

	public Topic() {
		super();
	}

	/**
	 * 获得字面量的TOPIC值
	 */
	public abstract String getLiteral();
}

/*
 * Plain holder of push settings (ids, token, keys, host, package, channel, region, label) and
 * three flags; the push and report flags start false.
 */
package org.android.agoo.executor;

public class AgooConfig {
	public String registerId;
	public String token;
	public String version;
	public String deviceId;
	public String appKey;
	public String host;
	public String packageName;


	public boolean pushEnabled  = false;//推送开关
	public boolean reportEnabled = false;

	public String channel;//渠道
	public String appSecret;
	public boolean debugEnabled;
	public String region;
	public String label;
}

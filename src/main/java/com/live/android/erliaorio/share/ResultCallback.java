/*
 * Callback through which TencentShareHelper's login delivers a TencentAccessToken, or null after a
 * parse failure, always with flag 25.
 */
package com.live.android.erliaorio.share;

public interface ResultCallback {
	void onResult(Object obj,Object date,int flag);
}

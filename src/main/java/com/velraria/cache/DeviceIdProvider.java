/*
 * Returns the cached snapshot's info text, or a fixed fallback string when none loads or it is
 * empty.
 */
package com.velraria.cache;

import android.content.Context;

import com.jalrotra.util.StringUtil;

public class DeviceIdProvider {

	public static String getDeviceId(Context context) {
		InfoSnapshot info = InfoCache.getInfo(context);
		return (info == null || StringUtil.isEmpty(info.getInfo())) ?
				"ffffffffffffffffffffffff" : info.getInfo();
	}
}

/*
 * Builds one InfoSnapshot from InfoReader text plus IMEI, IMSI and the current time, stamps it
 * with an Adler-32 checksum, and keeps it in a static field for later getInfo calls.
 */
package com.velraria.cache;

import android.content.Context;

import com.jalrotra.util.DeviceIdUtil;
import com.jalrotra.util.StringUtil;

import java.util.zip.Adler32;

/**
 * Loads the device info once and keeps it cached.
 */
public class InfoCache {
	
	static String lastValue = "";
	private static InfoSnapshot cached;
	final static Object lock = new Object();

	/**
	 * Concatenates info, appId, timestamp, androidId and deviceId with no separators and returns
	 * their Adler-32 value; a null snapshot yields 0.
	 */
	static long computeChecksum(InfoSnapshot info) {
		long checksum = 0;
		if (info != null) {
			String chain = String.format("%s%s%s%s%s", info.getInfo(),
					info.getAppId(), info.getTimestamp(),
					info.getAndroidId(), info.getDeviceId());
			if (!StringUtil.isEmpty(chain)) {
				Adler32 adler = new Adler32();
				adler.reset();
				adler.update(chain.getBytes());
				checksum = adler.getValue();
			}
		}
		return checksum;
	}

	private static InfoSnapshot loadInfo(Context context) {
		if (context != null) {
			InfoSnapshot item = new InfoSnapshot();
			synchronized (lock) {
				InfoReader reader = InfoReader.read(context);
				String text = reader.readAll();
				if (!StringUtil.isEmpty(text)) {
					// Drops only one trailing newline, so "abc\n\n" becomes "abc\n".
					if (text.endsWith("\n"))
						text = text.substring(0, text.length() - 1);
					InfoSnapshot info = new InfoSnapshot();
					long time = System.currentTimeMillis();
					String imei = DeviceIdUtil.getImei(context);
					String imsi = DeviceIdUtil.getImsi(context);
					// The IMEI fills both appId and deviceId, while the IMSI goes into androidId.
					info.setAppId(imei);
					info.setDeviceId(imei);
					info.setTimestamp(time);
					info.setAndroidId(imsi);
					info.setInfo(text);
					info.setChecksum(computeChecksum(info));
					return info;
				}

			}
		}
		return null;
	}

	public static synchronized InfoSnapshot getInfo(Context context) {

		// A null load result is not cached, so the next call with a context reads again.
		if (cached != null) {
			return cached;
		}

		if (context != null) {
			cached = loadInfo(context);
			return cached;
		}

		return null;
	}
}

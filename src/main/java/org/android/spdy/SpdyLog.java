/*
 * Logs to Android only when SpdyAgent.debugEnabled is true and both tag and message are non-null,
 * prefixing the calling thread's id.
 */
package org.android.spdy;

import android.util.Log;

public class SpdyLog {

	private static long counter;

	public static void debug(String tag, String msg) {

		if ((!SpdyAgent.debugEnabled) || (null == tag) || (null == msg))
			return;

		Log.d(tag, Thread.currentThread().getId() + " - " + msg);
	}

	public static void info(String tag, String msg) {

		if ((!SpdyAgent.debugEnabled) || (null == tag) || (null == msg))
			return;

		Log.i(tag, Thread.currentThread().getId() + " - " + msg);
	}

}

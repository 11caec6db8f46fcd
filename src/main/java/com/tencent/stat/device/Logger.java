/*
 * Wraps android.util.Log with a tag and prefixes each message with the calling thread and source
 * location, found by walking the stack. Each method compares the level field against the matching
 * android.util.Log priority; at the default of 2 every message passes. The enabled flag only gates
 * the IfEnabled variants, while logExceptionIfDebug is gated by the StatConfig debug switch
 * instead.
 */
package com.tencent.stat.device;

import com.tencent.stat.StatConfig;

public final class Logger {
	private String tag = "default";
	private boolean enabled = true;
	/**
	 * Minimum android.util.Log priority to emit; 2 equals Log.VERBOSE, which is below DEBUG (3)
	 * through ERROR (6).
	 */
	private int level = 2;

	public Logger() {
	}

	/**
	 * @param tag
	 *            The tag for using log.
	 */
	public Logger(String tag) {
		this.tag = tag;
	}

	/**
	 * Returns the first frame that is not native, not in Thread (getStackTrace itself) and not in
	 * Logger, which is the code that called the logger. It is formatted like "[main(1):
	 * Foo.java:42]" and is null if no such frame exists.
	 */
	private String getCallerLocation() {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		if (stacks == null)
			return null;
		for (StackTraceElement elem : stacks) {
			if (!elem.isNativeMethod()
					&& !elem.getClassName().equals(Thread.class.getName())
					&& !elem.getClassName().equals(getClass().getName())) {

				StringBuilder caller = new StringBuilder();
				caller.append("[");
				caller.append(Thread.currentThread().getName());
				caller.append("(").append(Thread.currentThread().getId())
						.append("): ");
				caller.append(elem.getFileName()).append(":")
						.append(elem.getLineNumber());
				caller.append("]");
				return caller.toString();
			}
		}
		return null;
	}

	/**
	 * @param msg
	 *            The message you would like logged.
	 */
	public void debug(Object msg) {
		if (this.level <= android.util.Log.DEBUG) {
			String caller = getCallerLocation();
			// When no caller frame is found the message is logged bare, and msg must then be
			// non-null.
			if (null == caller)
				msg = msg.toString();
			else
				msg = caller + " - " + msg;
			android.util.Log.d(tag, msg.toString());
		}
	}

	/**
	 * @param msg
	 *            The message you would like logged.
	 */
	public void debugIfEnabled(Object msg) {
		// The enabled flag is checked here, before debug applies its level test.
		if (isEnabled())
			debug(msg);
	}

	/**
	 * @param e
	 *            the exception to log
	 */
	public void logException(Exception e) {
		// Logs the exception followed by one "[ File:line ]" line per stack frame, each ended by
		// CRLF, as a single error entry.
		if (this.level <= android.util.Log.ERROR) {
			StringBuffer sb = new StringBuffer();
			String caller = getCallerLocation();

			StackTraceElement[] stackArray = e.getStackTrace();

			if (null == caller) {
				sb.append(e).append("\r\n");
			} else {
				sb.append(caller).append(" - ").append(e).append("\r\n");
			}

			if (null != stackArray && stackArray.length > 0) {
				for (StackTraceElement tmp : stackArray) {
					// Null frames are skipped rather than printed.
					if (null != tmp) {
						sb.append("[ ").append(tmp.getFileName()).append(":")
								.append(tmp.getLineNumber()).append(" ]")
								.append("\r\n");
					}
				}
			}
			android.util.Log.e(tag, sb.toString());
		}
	}

	/**
	 * @param msg
	 *            The message you would like logged.
	 */
	public void info(Object msg) {
		if (this.level <= android.util.Log.INFO) {
			String caller = getCallerLocation();
			if (null == caller)
				msg = msg.toString();
			else
				msg = caller + " - " + msg;
			android.util.Log.i(tag, msg.toString());
		}
	}

	/**
	 * @param enabled
	 *            <code>true</code> to enable logging, <code>false</code> to disable logging.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return <code>true</code> if logging is enabled, <code>false</code> if it is disabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param msg
	 *            The message you would like logged.
	 */
	public void warn(Object msg) {
		if (this.level <= android.util.Log.WARN) {
			String caller = getCallerLocation();
			if (null == caller)
				msg = msg.toString();
			else
				msg = caller + " - " + msg;
			android.util.Log.w(tag, msg.toString());
		}
	}

	/**
	 * Gated by the global StatConfig debug switch, not by this logger's enabled flag.
	 */
	public void logExceptionIfDebug(Exception e) {
		if (StatConfig.isDebugEnable()) {
			this.logException(e);
		}
	}

	public void infoIfEnabled(Object msg) {
		if (this.isEnabled()) {
			this.info(msg);
		}
	}

	public void warnIfEnabled(Object msg) {
		if (this.isEnabled()) {
			this.warn(msg);
		}
	}

	public void error(Object msg) {
		if (this.level <= android.util.Log.ERROR) {
			String caller = getCallerLocation();
			if (null == caller)
				msg = msg.toString();
			else
				msg = caller + " - " + msg;
			android.util.Log.e(tag, msg.toString());
		}
	}

	public void errorIfEnabled(Object msg) {
		if (isEnabled()) {
			this.error(msg);
		}
	}

}

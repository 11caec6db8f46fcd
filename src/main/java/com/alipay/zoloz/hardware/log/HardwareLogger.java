/*
 * A static entry point that sends hardware logs to android.util.Log through a fixed private
 * AbstractLogger. Info and warn use the tag "HD" and string errors add "HD_" in front of the
 * caller's tag. Throwable errors use "HD" with the stack trace as the message.
 */
package com.alipay.zoloz.hardware.log;

import android.util.Log;

public final class HardwareLogger {
  private static final String TAG_INFO = "HD";
  private static final String TAG_WARN = "HD";
  private static AbstractLogger delegate = new AndroidLogger();

  public static void info(String msg) {
    delegate.info(TAG_INFO, msg);
  }

  public static void warn(Throwable e) {
    delegate.warn(TAG_WARN, e);
  }

  public static void error(String tag, String msg) {
    // A tag of "Camera" becomes "HD_Camera", and a null tag becomes "HD_null".
    delegate.error("HD_" + tag, msg);
  }

  public static void error(Throwable e) {
    delegate.error("HD", e);
  }

  private static final class AndroidLogger extends AbstractLogger {

    @Override
    public int printInfo(String tag, String msg) {
      return Log.i(tag, msg);
    }

    @Override
    public int printWarn(String tag, String msg) {
      return Log.w(tag, msg);
    }

    @Override
    public int printError(String tag, String msg) {
      return Log.e(tag, msg);
    }

    @Override
    protected String formatThrowable(Throwable throwable) {
      return android.util.Log.getStackTraceString(throwable);
    }
  }
}

/*
 * Checks each log call against a minimum Android log priority and passes it to the subclass print
 * methods, first turning any throwable into text through formatThrowable. Each method returns the
 * print result, or -1 when the call is filtered out.
 */
package com.alipay.zoloz.hardware.log;

import android.util.Log;

public abstract class AbstractLogger {
  /**
   * Minimal level to output the log
   */
  private int level = Log.VERBOSE;

  public int info(final String tag, String msg) {
    return (level <= Log.INFO) ? printInfo(tag, msg) : -1;
  }

  public int warn(final String tag, Throwable throwable) {
    return (level <= Log.WARN) ? printWarn(tag, formatThrowable(throwable)) : -1;
  }

  public int error(final String tag, final String msg) {
    return (level <= Log.ERROR) ? printError(tag, msg) : -1;
  }

  public int error(final String tag, Throwable throwable) {
    return (level <= Log.ERROR) ? printError(tag, formatThrowable(throwable)) : -1;
  }

  public abstract int printInfo(final String tag, final String msg);

  public abstract int printWarn(final String tag, final String msg);

  public abstract int printError(final String tag, final String msg);

  protected abstract String formatThrowable(Throwable throwable);
}

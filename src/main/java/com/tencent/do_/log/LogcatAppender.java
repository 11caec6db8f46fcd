/*
 * Forwards each record to Android's Log at the matching priority, passing tag, message and
 * throwable unchanged; level 32 also goes to Log.e, and level values outside the six cases are not
 * output.
 */
package com.tencent.do_.log;

import android.util.Log;

public final class LogcatAppender extends LogAppender {

    public static final LogcatAppender instance = new LogcatAppender();

    @Override
    protected void append(int level, Thread thread, long timestamp, String tag, String message, Throwable throwable) {
        switch (level) {
        case 1:
            Log.v(tag, message, throwable);
            break;
        case 2:
            Log.d(tag, message, throwable);
            break;
        case 4:
            Log.i(tag, message, throwable);
            break;
        case 8:
            Log.w(tag, message, throwable);
            break;
        case 16:
            Log.e(tag, message, throwable);
            break;
        case 32:
            Log.e(tag, message, throwable);
            break;
        }
    }
}

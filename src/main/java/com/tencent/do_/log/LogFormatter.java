/*
 * Builds one text line per record: the level letter, a slash, local date and time with zero-padded
 * milliseconds, the thread name and the tag in brackets, then the message and a newline, followed
 * by the stack trace when a throwable is given.
 */
package com.tencent.do_.log;

import android.text.format.Time;
import android.util.Log;

public final class LogFormatter {

    public static final LogFormatter instance = new LogFormatter();

    public String format(int level, Thread thread, long timestamp, String tag, String message, Throwable throwable) {

        // Remainder of the epoch millis: 5 is padded to 005, 42 to 042, and 250 stays 250.
        long millis = timestamp % 1000;

        Time time = new Time();
        time.set(timestamp);

        StringBuilder sb = new StringBuilder();

        sb.append(levelName(level));
        sb.append('/');
        sb.append(time.format("%Y-%m-%d %H:%M:%S"));
        sb.append('.');
        if (millis < 10) {
            sb.append("00");
        } else if (millis < 100) {
            sb.append('0');
        }

        sb.append(millis);
        sb.append(' ');
        sb.append('[');
        if (thread == null) {
            sb.append("N/A");
        } else {
            sb.append(thread.getName());
        }

        sb.append(']');
        sb.append('[');
        sb.append(tag);
        sb.append(']');

        sb.append(' ');
        sb.append(message);
        sb.append('\n');

        if (throwable != null) {

            sb.append("* Exception : \n");
            String stackTrace = Log.getStackTraceString(throwable);

            sb.append(stackTrace);
            sb.append('\n');
        }

        return sb.toString();
    }

    /**
     * Each level is a single bit; any other value, including a combined mask, prints as -.
     */
    public final String levelName(int level) {
        switch (level) {
        case 1:
            return "V";
        case 2:
            return "D";
        case 4:
            return "I";
        case 8:
            return "W";
        case 16:
            return "E";
        case 32:
            return "A";
        default:
            return "-";
        }
    }
}

/*
 * Routes log lines to android.util.Log and prefixes the message with the sequence tag when one is
 * given, so "open" with seq "h1" becomes "[seq:h1] open". info and error are plain aliases of i
 * and e.
 */
package anet.channel.util;

import android.util.Log;

/**
 * awcn log helper: every line carries an optional sequence tag (the request or host it concerns).
 */
public class ALog {

    private static String format(String msg, String seq) {
        return seq == null ? msg : "[seq:" + seq + "] " + msg;
    }

    public static void d(String tag, String msg, String seq) {
        Log.d(tag, format(msg, seq));
    }

    public static void i(String tag, String msg, String seq) {
        Log.i(tag, format(msg, seq));
    }

    public static void e(String tag, String msg, String seq, Throwable t) {
        Log.e(tag, format(msg, seq), t);
    }

    public static void info(String tag, String msg, String seq) {
        i(tag, msg, seq);
    }

    public static void error(String tag, String msg, String seq, Throwable t) {
        e(tag, msg, seq, t);
    }
}

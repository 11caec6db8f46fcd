// Stand-in for the outside logger com.logging.util.Logger (not served by any registry):
// writes tagged log lines to android.util.Log.
package com.logging.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

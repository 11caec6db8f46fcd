// Stand-in for the outside logger com.common.log.Logger (not served by any registry):
// writes the app's log lines to android.util.Log.
package com.common.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}

// Stand-in for the outside push logger com.tools.log.PushLogger (not served by any registry):
// writes push registration results and push payloads to android.util.Log.
package com.tools.log;

import android.util.Log;

public class PushLogger {
    private static final String TAG = "PushLogger";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logPushMessage(String msg) {
        Log.d(TAG, "push message: " + msg);
    }
}

/*
 * Stand-in for TLogInitializer of Alibaba's separate TLog library (com.taobao.tao.log), which no
 * registry serves. Written from the calls in com.taobao.logutil.TLogBridge.
 */
package com.taobao.tao.log;

import android.util.Log;

/**
 * Holds the controller: the level for a tag is the most verbose one android.util.Log allows for
 * it (Log.isLoggable, set with "setprop log.tag.TAG"), default I.
 */
public class TLogInitializer {

    private static final ITLogController CONTROLLER = new ITLogController() {
        @Override
        public LogLevel getLogLevel(String tag) {
            if (tag == null || tag.length() > 23) {
                return LogLevel.I;
            }
            int[] levels = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
            for (int i = 0; i < levels.length; i++) {
                if (Log.isLoggable(tag, levels[i])) {
                    return LogLevel.values()[i];
                }
            }
            return LogLevel.L;
        }
    };

    public static ITLogController getTLogControler() {
        return CONTROLLER;
    }
}

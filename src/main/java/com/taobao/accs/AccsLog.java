/*
 * Sends ACCS log calls to TLogBridge: errors go with their throwable, info lines go as they are.
 */
package com.taobao.accs;

import com.taobao.logutil.TLogBridge;

/**
 * ACCS log, written through TLogBridge.
 */
public class AccsLog {

    public static void e(String tag, String msg, Throwable t) {
        TLogBridge.logError(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        TLogBridge.logInfo(tag, msg);
    }
}

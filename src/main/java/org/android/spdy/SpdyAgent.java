/*
 * Keeps one process-wide debug switch and the cached result of loading the native library, so that
 * later callers get the first answer without loading again.
 */
package org.android.spdy;

import android.content.Context;

/**
 * Entry to the tnet native transport: loads its library through NativeLoader once.
 */
public final class SpdyAgent {
    static final String LIB_NAME = "tnet";
    static final int LIB_VERSION = 1;

    /** turns SpdyLog output on */
    public static volatile boolean debugEnabled = false;

    private static volatile Boolean loaded;

    private SpdyAgent() {
    }

    public static void enableDebug(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Loads the native library (system path, then the backup copy in files/, then extraction from
     * the apk); the answer of the first call is kept.
     */
    public static synchronized boolean loadNative(Context context) {
        // A null Boolean means no load has been tried yet. Because the method is synchronized, two
        // threads cannot both load. Nothing resets the field, so a failed load stays false.
        if (loaded == null) {
            NativeLoader.setContext(context);
            loaded = NativeLoader.loadLibrary(LIB_NAME, LIB_VERSION);
            SpdyLog.info("tnet-jni", "native library loaded: " + loaded);
        }
        return loaded;
    }
}

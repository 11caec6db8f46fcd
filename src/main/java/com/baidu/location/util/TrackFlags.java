/*
 * A reset is needed exactly when tracking is off. The flag is read from TrackConfig on every call,
 * so turning tracking back on makes this false again.
 */
package com.baidu.location.util;

import com.baidu.location.config.TrackConfig;

/**
 * Flags read before cached track data is used.
 */
public class TrackFlags {

    /**
     * Once tracking is switched off, the points cached so far are to be cleared.
     */
    public static boolean needsReset() {
        return !TrackConfig.trackEnabled;
    }
}

/*
 * Lazily creates one shared ClientInfo; synchronized so that concurrent first calls build only
 * one. The tag is fixed at creation as the manufacturer and model joined by an underscore.
 */
package com.baidu.location.config;

import android.os.Build;

/**
 * Describes the client that records tracks; the tag written into every track record is the
 * device's manufacturer and model.
 */
public class ClientInfo {

    private static ClientInfo instance;

    private final String userTag;

    private ClientInfo() {
        userTag = Build.MANUFACTURER + "_" + Build.MODEL;
    }

    public static synchronized ClientInfo getInstance() {
        if (instance == null) {
            instance = new ClientInfo();
        }
        return instance;
    }

    public String getUserTag() {
        return userTag;
    }
}

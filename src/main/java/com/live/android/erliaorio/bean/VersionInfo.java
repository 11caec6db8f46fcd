/*
 * Carries an update notice: where to download the new build, the text to show and the required
 * flag, an int rather than a boolean.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 版本更新信息；required 1 为强制更新。
 */
public class VersionInfo implements Serializable {

    private String downloadUrl;
    private String updateInfo;
    private int required;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public int getRequired() {
        return required;
    }
}

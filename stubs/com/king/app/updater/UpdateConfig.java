// Stand-in for AppUpdater's com.king.app.updater.UpdateConfig (library not served by any registry):
// what to download.
package com.king.app.updater;

/**
 * Keeps only the URL and the re-download flag, while AppUpdater's UpdateConfig carries further
 * settings.
 */
public class UpdateConfig {
    String url;
    boolean reDownload;

    /** Download URL. */
    public UpdateConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    /** Download again even when the file is already there. */
    public UpdateConfig setReDownload(boolean reDownload) {
        this.reDownload = reDownload;
        return this;
    }
}

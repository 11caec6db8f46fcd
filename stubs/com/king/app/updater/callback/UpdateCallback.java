// Stand-in for AppUpdater's download callback com.king.app.updater.callback.UpdateCallback (library
// not served by any registry). Called on the main thread.
package com.king.app.updater.callback;

import java.io.File;

public interface UpdateCallback {
    /** Whether this URL is already being downloaded (the new request is then dropped). */
    void onDownloading(boolean isDownloading);

    /** Download started. */
    void onStart(String url);

    /** Progress; isChange is true when the whole percentage moved. */
    void onProgress(long current, long total, boolean isChange);

    /** Download finished. */
    void onFinish(File file);

    /** Download failed. */
    void onError(Exception e);

    /** Download cancelled. */
    void onCancel();
}

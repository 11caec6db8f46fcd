// Stand-in for AppUpdater's renamed download callback com.king.app.updater.do_.do__2 (library not
// served by any registry). Called on the main thread.
package com.king.app.updater.do_;

import java.io.File;

public interface do__2 {
    /** Whether this URL is already being downloaded (the new request is then dropped). */
    void do__10(boolean isDownloading);

    /** Download started. */
    void do__9(String url);

    /** Progress; isChange is true when the whole percentage moved. */
    void do__6(long current, long total, boolean isChange);

    /** Download finished. */
    void do__7(File file);

    /** Download failed. */
    void do__8(Exception e);

    /** Download cancelled. */
    void do__5();
}

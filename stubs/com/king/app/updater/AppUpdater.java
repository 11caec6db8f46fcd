// Stand-in for the outside updater com.king.app.updater.AppUpdater (not served by any registry):
// downloads the configured URL into the app's download folder on a background thread, reporting
// start, progress, finish or failure on the main thread; a second start for a URL still downloading
// only reports onDownloading(true).
package com.king.app.updater;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.HttpManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads on a thread of its own and reports through the callback on the main thread; no
 * notification is shown, the finished file is not installed, and onCancel is never called. The
 * static DOWNLOADING set, shared by all instances, keeps each URL to one download at a time.
 */
public class AppUpdater {
    private static final Set<String> DOWNLOADING = new HashSet<>();

    private final Context context;
    private final UpdateConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private HttpManager httpManager = HttpManager.getInstance();
    private UpdateCallback callback;

    public AppUpdater(Context context, UpdateConfig config) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.config = config;
    }

    /** HTTP manager. */
    public AppUpdater setHttpManager(HttpManager manager) {
        if (manager != null) httpManager = manager;
        return this;
    }

    /** Callback. */
    public AppUpdater setUpdateCallback(UpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Start the download. */
    public void start() {
        final String url = config.url;
        synchronized (DOWNLOADING) {
            if (url != null && DOWNLOADING.contains(url)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onDownloading(true);
                    }
                });
                return;
            }
            if (url != null) DOWNLOADING.add(url);
        }
        final File file = targetFile(url);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onStart(url);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (url == null) throw new IllegalArgumentException("no download URL");
                    if (!file.exists() || config.reDownload) {
                        final int[] lastPercent = {-1};
                        httpManager.download(url, file, new HttpManager.Progress() {
                            @Override
                            public void onProgress(final long current, final long total) {
                                // Whole percent so far, e.g. 512 of 2048 bytes gives 25; Math.max
                                // keeps a zero total from dividing by zero.
                                int percent = (int) (current * 100 / Math.max(1, total));
                                final boolean changed = percent != lastPercent[0];
                                lastPercent[0] = percent;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onProgress(current, total, changed);
                                    }
                                });
                            }
                        });
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onFinish(file);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onError(e);
                        }
                    });
                } finally {
                    synchronized (DOWNLOADING) {
                        DOWNLOADING.remove(url);
                    }
                }
            }
        }, "AppUpdater").start();
    }

    private File targetFile(String url) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = new File(context.getCacheDir(), "download");
        dir.mkdirs();
        String name = "update.apk";
        if (url != null) {
            String path = url.split("[?#]")[0];
            String last = path.substring(path.lastIndexOf('/') + 1);
            if (!last.isEmpty()) name = last;
        }
        return new File(dir, name);
    }

    private void post(Runnable r) {
        main.post(r);
    }
}

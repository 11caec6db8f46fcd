// Stand-in for AppUpdater's HTTP manager com.king.app.updater.http.HttpManager (library not served
// by any registry): fetches a URL into a file over HttpURLConnection, reporting progress.
package com.king.app.updater.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The body goes to a sibling ".part" file that replaces the target only once fully read, so a
 * failed transfer keeps any earlier file; with no length from the server, total is reported as
 * current.
 */
public class HttpManager {
    public interface Progress {
        void onProgress(long current, long total);
    }

    private static final HttpManager INSTANCE = new HttpManager();

    /** Shared instance. */
    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** Downloads url into file (replacing it); blocks the calling thread. */
    public void download(String url, File file, Progress progress) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) throw new java.io.IOException("HTTP " + code + " for " + url);
            long total = conn.getContentLengthLong();
            File tmp = new File(file.getPath() + ".part");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                long current = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    progress.onProgress(current, total > 0 ? total : current);
                }
            }
            if (file.exists() && !file.delete()) throw new java.io.IOException("cannot replace " + file);
            if (!tmp.renameTo(file)) throw new java.io.IOException("cannot write " + file);
        } finally {
            conn.disconnect();
        }
    }
}

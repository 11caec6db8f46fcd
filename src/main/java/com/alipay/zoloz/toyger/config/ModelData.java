/*
 * Loads the face model once through the class loader and caches the bytes in a static field for
 * every later caller.
 */
package com.alipay.zoloz.toyger.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The face model the detectors load: the "toyger.face.dat" resource packed with the app, read once;
 * null when the app carries none.
 */
public class ModelData {

    private static byte[] bytes;

    /**
     * Synchronized so that two first callers cannot both read the stream. A missing or failed load
     * leaves the cache null, so the next call tries again.
     */
    public static synchronized byte[] getBytes() {
        if (bytes == null) {
            // With no class loader, the resource is treated as absent and the result is null.
            InputStream in = ModelData.class.getClassLoader() == null ? null
                    : ModelData.class.getClassLoader().getResourceAsStream("toyger.face.dat");
            if (in == null) {
                return null;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                // The cache is set only after the whole stream was read, so a partial read is
                // never kept.
                bytes = out.toByteArray();
            } catch (IOException e) {
                return null;
            } finally {
                // The stream is closed on success and on failure; an error while closing is
                // ignored and does not change the result.
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bytes;
    }
}

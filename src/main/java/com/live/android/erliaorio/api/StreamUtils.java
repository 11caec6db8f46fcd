/*
 * Drains an input stream into memory and decodes it as text.
 */
package com.live.android.erliaorio.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * 读取整个流为 UTF-8 文本，不关闭流。
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 only at end of stream; each loop copies n bytes from the start of buf.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // Decoding once at the end keeps multibyte UTF-8 characters that straddle two 4096-byte
        // reads intact.
        return out.toString("UTF-8");
    }
}

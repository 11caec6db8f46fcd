/*
 * Static file helpers that delete a file or directory tree, write a byte array to a path, and read
 * a whole stream into memory. Errors are printed and swallowed, not thrown. Callers only learn of
 * a failure from a null read result or by checking the file afterwards.
 */
package com.braviro.uniaccount.auth.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static void deleteRecursive(File dir) {
        if (dir != null && dir.exists()) {
            // Children are deleted before the directory itself, because File.delete only removes
            // an empty directory.
            if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                for (File file : children) {
                    deleteRecursive(file);
                }
            }
            dir.delete();
        }
    }

    public static void writeBytes(byte[] bytes, String path) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File file = new File(path);
            // FileOutputStream creates the file or truncates an existing one. A missing parent
            // directory makes it throw, and the catch below only prints that.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
        }
    }

    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream baos = null;
        try {
            // Reads in chunks of up to 8192 bytes until read returns -1. For example, a 20000-byte
            // stream could arrive as reads of 8192, 8192 and 3616 bytes.
            baos = new ByteArrayOutputStream(8192);
            byte[] buffer = new byte[8192];
            while (true) {
                int len = inputStream.read(buffer);
                if (len != -1) {
                    baos.write(buffer, 0, len);
                } else {
                    baos.flush();
                    return baos.toByteArray();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        } finally {
            // Closes the caller's stream on every path, including a successful return, so callers
            // cannot reuse it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
        }
    }
}

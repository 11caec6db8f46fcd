/*
 * Recursive delete for files and folders of any depth.
 */
package com.tencent.tracer.util;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file) {
        // A null or missing file gives false.
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // The children's results are ignored; if any child is left behind, the folder's
                // own delete fails and returns false.
                delete(child);
            }
        }
        return file.delete();
    }
}

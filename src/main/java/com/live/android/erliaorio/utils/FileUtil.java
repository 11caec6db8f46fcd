/*
 * Works with files on shared external storage. It reports whether that storage is mounted, builds
 * and creates the image cache folder, resolves a content URI to a file path, renames files and
 * writes bitmaps as JPEG. saveBitmapToSdCard relies on getImageCacheDir both to create the folder
 * and to supply the trailing separator that the file name is appended to. Failures come back as an
 * empty string or null rather than being thrown.
 */
package com.live.android.erliaorio.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.live.android.erliaorio.app.AppConstants;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 外部存储上的图片缓存目录与文件操作
 */
public class FileUtil {

    public static boolean sdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 图片缓存目录 &lt;sd&gt;/filePathHint/image/，以 "/" 结尾，不存在时创建
     */
    public static String getImageCacheDir() {
        String dir = Environment.getExternalStorageDirectory().getPath() + File.separator
                + AppConstants.filePathHint + File.separator + "image" + File.separator;
        File file = new File(dir);
        // The path is returned whether or not mkdirs succeeds, so a caller writing into it sees
        // any failure at write time.
        if (!file.exists())
            file.mkdirs();
        return dir;
    }

    /**
     * content:// 地址对应的文件路径，查不到时为空串
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        Cursor cursor = null;
        try {
            // Asks the content resolver only for the media DATA column. Any exception, a null
            // cursor or an empty result all end in the empty string below.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                return path == null ? "" : path;
            }
        } catch (Exception e) {
        } finally {
            // Runs on every path, including the early return, so the cursor is always handed to
            // CommTool.close.
            CommTool.close(cursor);
        }
        return "";
    }

    public static void renameFile(String sourcePath, String targetPath) {
        File source = new File(sourcePath);
        // Nothing happens when the source is missing, and the boolean from renameTo is discarded,
        // so callers get no signal of success.
        if (source.exists())
            source.renameTo(new File(targetPath));
    }

    /**
     * 把图片存为缓存目录下的 JPEG 文件，失败时返回 null
     */
    public static File saveBitmapToSdCard(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // The file is named after the current time in milliseconds with .jpg added, inside the
        // cache folder.
        File file = new File(getImageCacheDir() + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on success and on failure alike. On failure a partly written
            // file stays where it is and null is returned.
            CommTool.close(out);
        }
    }
}

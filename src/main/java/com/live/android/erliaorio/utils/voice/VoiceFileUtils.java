/*
 * Builds paths under the voice folder on external storage. getRecordTempFilePath creates the
 * folder first, while getCacheFileMainPath only returns the path.
 */
package com.live.android.erliaorio.utils.voice;

import android.os.Environment;

import com.live.android.erliaorio.app.AppConstants;

import java.io.File;

/**
 * 语音文件的位置：&lt;sd&gt;/filePathHint/voice 下放下载的语音和录好的语音，录音时先写临时文件
 */
public class VoiceFileUtils {

    /**
     * 语音目录（不以 "/" 结尾）
     */
    public static String getCacheFileMainPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator
                + AppConstants.filePathHint + File.separator + "voice";
    }

    /**
     * 录音临时文件
     */
    public static String getRecordTempFilePath() {
        makeDirs();
        // The file name never changes, so each new recording overwrites the previous temporary
        // one.
        return getCacheFileMainPath() + File.separator + "record_temp.mp3";
    }

    public static void makeDirs() {
        File dir = new File(getCacheFileMainPath());
        if (!dir.exists())
            dir.mkdirs();
    }
}

// Stand-in for the outside MP3 recorder com.czt.mp3recorder.MP3Recorder (not served by any registry;
// its LAME encoder is native code).
// RECORDS NOTHING REAL: there is no microphone or encoder here. start() writes an EMPTY file where the
// app expects the recording (the path given, or when null the app's temp record path
// VoiceFileUtils.getRecordTempFilePath(), looked up by name so this file compiles on its own);
// stop and release end the pretend session. A failure to write the file goes to the listener.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    public interface RecordListener {
        /** Recording failed. */
        void do__5(Exception e);
    }

    private static final String APP_TEMP_PATH_CLASS = "com.live.android.erliaorio.utils.voice.VoiceFileUtils";

    private final RecordListener listener;
    private boolean recording;

    public MP3Recorder(RecordListener listener) {
        this.listener = listener;
    }

    public void start(String path) {
        if (recording) return;
        try {
            String target = path != null ? path : appTempPath();
            File file = new File(target);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            new FileOutputStream(file, false).close();
            recording = true;
        } catch (Exception e) {
            recording = false;
            if (listener != null) listener.do__5(e);
        }
    }

    /** Stop. */
    public void stop() {
        recording = false;
    }

    /** Release. */
    public void for__4() {
        recording = false;
    }

    private static String appTempPath() throws Exception {
        return (String) Class.forName(APP_TEMP_PATH_CLASS).getMethod("getRecordTempFilePath").invoke(null);
    }
}

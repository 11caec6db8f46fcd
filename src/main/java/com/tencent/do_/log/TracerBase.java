/*
 * Shared logging path. log stamps each entry once with the calling thread and the current time. It
 * hands those same values to the logcat appender and, if one is set, to the asynchronous file
 * writer, so both outputs carry matching times. Subclasses set the writer and implement shutdown.
 */
package com.tencent.do_.log;

import android.os.Environment;

import java.io.File;

/**
 * Shared part of the tracer: every entry goes to logcat and, while a writer is set, to the rolling
 * files under tencent/tracer on external storage (one folder a day, 1 MB a file, 7 days kept).
 */
public abstract class TracerBase {

    /**
     * The last argument is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, seven days.
     */
    protected LogFileManager fileManager = new LogFileManager(
            new File(Environment.getExternalStorageDirectory(), "tencent/tracer"),
            Integer.MAX_VALUE, 1024 * 1024, 8 * 1024, "Tracer.File", 10000L, 10, ".log",
            7L * 24 * 60 * 60 * 1000);

    protected AsyncFileWriter writer;

    public void log(int level, String tag, String message, Throwable throwable) {
        Thread thread = Thread.currentThread();
        long now = System.currentTimeMillis();
        LogcatAppender.instance.log(level, thread, now, tag, message, throwable);
        // Reading writer once into a local means the null check and the call use the same object
        // even if another thread changes the field in between.
        AsyncFileWriter current = writer;
        if (current != null) {
            current.log(level, thread, now, tag, message, throwable);
        }
    }

    public abstract void shutdown();
}

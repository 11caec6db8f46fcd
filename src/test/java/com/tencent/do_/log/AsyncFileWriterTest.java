/*
 * Robolectric tests of AsyncFileWriter writing through a LogFileManager rooted in a fresh temp
 * directory. log only queues a line, and the worker thread writes it later. awaitText advances the
 * main looper and sleeps in turns until the text appears or ten seconds pass. One test blocks the
 * log file's path with a folder, and the other cancels the timed flush and relies on release to
 * write the line.
 */
package com.tencent.do_.log;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tracer's file writer: lines reach the file on the worker thread, also across a failed open and at release. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncFileWriterTest {

    /**
     * Returns an empty string while the path is missing or is a folder, so polling never throws.
     */
    private static String read(File file) throws Exception {
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Lets the worker's timed flushes come due until the file holds text. */
    private static void awaitText(File file, String text) throws Exception {
        // A ten-second wall-clock cap; on timeout the assert fails and reports the file's
        // contents.
        long end = System.currentTimeMillis() + 10000;
        while (!read(file).contains(text) && System.currentTimeMillis() < end) {
            // Idling moves the looper clock so delayed flushes come due, and the sleep gives the
            // worker thread time to write.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(read(file), read(file).contains(text));
    }

    @Test
    public void aFileThatFailedToOpenIsOpenedAgainOnTheNextFlush() throws Exception {
        File root = Files.createTempDirectory("tracer").toFile();
        LogFileManager manager = new LogFileManager(root, 10, Integer.MAX_VALUE, 4096, "Tracer.File", 50, 10, ".log",
                Long.MAX_VALUE);
        File file = new File(manager.getDateDir(System.currentTimeMillis()), "1.log");
        // a folder where the log file goes: opening it fails
        assertTrue(file.mkdirs());
        AsyncFileWriter writer = new AsyncFileWriter(manager);
        writer.log(2, Thread.currentThread(), System.currentTimeMillis(), "T", "lost", null);
        // Gives the first flush time to try the folder and fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(200);
        // With the folder gone, the next flush can create the real file.
        assertTrue(file.delete());
        writer.log(2, Thread.currentThread(), System.currentTimeMillis(), "T", "after", null);
        awaitText(file, "after");
        writer.release();
    }

    @Test
    public void linesStillBufferedAreWrittenOnRelease() throws Exception {
        File root = Files.createTempDirectory("tracer").toFile();
        LogFileManager manager = new LogFileManager(root, 10, Integer.MAX_VALUE, 4096, "Tracer.File", 10000, 10, ".log",
                Long.MAX_VALUE);
        AsyncFileWriter writer = new AsyncFileWriter(manager);
        writer.log(2, Thread.currentThread(), System.currentTimeMillis(), "T", "last words", null);
        // With no timed flush pending, only release can write the buffered line.
        writer.cancelFlush();
        writer.release();
        // Still polled, because the final write may complete on the worker after release returns.
        awaitText(manager.getCurrentFile(), "last words");
    }
}

/*
 * Runs LogFileManager in a temp directory. Each fill appends 16 characters, and the next
 * getCurrentFile then moves on to a new numbered file, deleting the oldest once more than two
 * exist. A hand-made folder for an old day is then removed by deleteExpired.
 */
package com.tencent.do_.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

public class LogFileManagerTest {

    private static void fill(File file) throws Exception {
        FileWriter writer = new FileWriter(file, true);
        writer.write("0123456789abcdef");
        writer.close();
    }

    @Test
    public void filesRollBySizeAndOldDaysExpire() throws Exception {
        File root = Files.createTempDirectory("tracer").toFile();
        // The last argument is three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
        LogFileManager manager = new LogFileManager(root, 2, 10, 4096, "Tracer.File", 10000, 10, ".log",
                3L * 24 * 60 * 60 * 1000);

        // File names count up from 1 inside a dated day folder.
        File first = manager.getCurrentFile();
        assertEquals("1.log", first.getName());
        fill(first);
        File second = manager.getCurrentFile();
        assertEquals("2.log", second.getName());
        fill(second);
        // at most two files a day: rolling to 3 removes 1
        File third = manager.getCurrentFile();
        assertEquals("3.log", third.getName());
        assertFalse(first.exists());
        assertTrue(second.exists());

        // A dated folder far older than three days; deleteExpired must remove it while keeping the
        // folder that holds second.
        File oldDay = new File(root, "2001-01-01");
        assertTrue(oldDay.mkdirs());
        fill(new File(oldDay, "1.log"));
        manager.deleteExpired();
        assertFalse(oldDay.exists());
        assertTrue(second.getParentFile().exists());
    }
}

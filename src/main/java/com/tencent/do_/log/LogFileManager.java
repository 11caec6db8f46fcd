/*
 * Maps the current time to a log file inside a per-day subdirectory of dir named yyyy-MM-dd; files
 * are named by a numeric index plus the suffix, such as 1.log and 2.log. pickWritableFile takes
 * the highest index, rolls over to the next index once that file exceeds maxFileSize, and deletes
 * the lowest-indexed files beyond maxFileCount. deleteExpired removes whole day directories older
 * than retentionMillis. AsyncFileWriter reads the buffer size, flush delay, prefix and retainCount
 * from here.
 */
package com.tencent.do_.log;

import com.tencent.tracer.util.DateFormats;
import com.tencent.tracer.util.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

public class LogFileManager {

    /**
     * Shared by all instances; it both names day directories and parses their names back into
     * times.
     */
    private static SimpleDateFormat dateFormat = DateFormats.create("yyyy-MM-dd");

    /**
     * Accepts only directories whose names parse as a date later than the epoch.
     */
    private static FileFilter dirFilter = new FileFilter() {

        @Override
        public boolean accept(File file) {
            if (!file.isDirectory()) {
                return false;
            }

            if (LogFileManager.parseTimestamp(file) > 0) {
                return true;
            }

            return false;
        }
    };

    /**
     * Returns -1 for names that do not parse, which dirFilter treats as not being a day directory.
     */
    public static long parseTimestamp(File file) {

        try {
            return dateFormat.parse(file.getName()).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    private File dir;

    private String prefix = "Tracer.File";

    /**
     * The MAX_VALUE defaults mean no rollover and no deletion by count unless these are set.
     */
    private int maxFileSize = Integer.MAX_VALUE;

    private int maxFileCount = Integer.MAX_VALUE;

    private int bufferSize = 4096;

    private long flushDelay = 10000;

    private int retainCount = 10;
    
    private String fileSuffix = ".log";
    
    private long retentionMillis = Long.MAX_VALUE;

    public LogFileManager(File dir, int maxCount, int maxSize, int bufferSize, String prefix, long flushDelay, int retainCount, String fileSuffix, long retentionMillis) {
        super();

        setDir(dir);
        setMaxFileCount(maxCount);
        setMaxFileSize(maxSize);
        setBufferSize(bufferSize);
        setPrefix(prefix);
        setFlushDelay(flushDelay);
        setRetainCount(retainCount);
        setFileSuffix(fileSuffix);
        setRetentionMillis(retentionMillis);
    }

    public File getCurrentFile() {
        return getFileForTime(System.currentTimeMillis());
    }

    private File getFileForTime(long timestamp) {
        return pickWritableFile(getDateDir(timestamp));
    }

    public File getDateDir(long timestamp) {

        // Calls mkdirs every time, so the day directory exists before a file in it is picked or
        // opened.
        java.io.File secondDir = new java.io.File(getDir(), dateFormat.format(timestamp));
        secondDir.mkdirs();
        return secondDir;
    }

    private File pickWritableFile(File parent) {

        File[] files = listLogFiles(parent);

        // listFiles returns null when the directory cannot be read; that case is handled the same
        // as an empty directory.
        if (files == null || files.length == 0) {
            // create first file.
            return new File(parent, "1" + getFileSuffix());
        } else {
            sortFiles(files);
            File file = files[files.length - 1];
            int totalCount = files.length;
            // Example: with maxFileCount 3 and files 1 to 4, where 4.log is over the size limit,
            // removeCount starts at 1 and the rollover to 5.log raises it to 2, so 1.log and 2.log
            // are deleted.
            int removeCount = totalCount - getMaxFileCount();
            // Rollover happens only once the file is already over the limit, so the last flush can
            // take a file past maxFileSize.
            if ((int) file.length() > getMaxFileSize()) {
                int index = parseIndex(file) + 1;
                file = new File(parent, index + getFileSuffix());
                ++removeCount;
            }

            // The array is sorted ascending, so the lowest indices are deleted; a removeCount of
            // zero or less deletes nothing.
            for (int i = 0; i < removeCount; i++) {
                files[i].delete();
            }

            return file;
        }
    }

    public File[] listLogFiles(File parent) {
        return parent.listFiles(logFileFilter);
    }

    /**
     * A name must end with the suffix and start with an integer before its first dot: 3.log
     * passes, while app.log fails parseIndex and is ignored.
     */
    private FileFilter logFileFilter = new FileFilter() {

        @Override
        public boolean accept(File file) {
            if (!file.getName().endsWith(getFileSuffix())) {
                return false;
            }

            if (parseIndex(file) != -1) {
                return true;
            }

            return false;
        }
    };

    /**
     * Orders files by numeric index, so 10.log sorts after 9.log, which a name sort would not do.
     */
    private Comparator<? super File> fileOrder = new Comparator<File>() {
        public int compare(File first, File second) {
            return compareFiles(first, second);
        }

        public int compareFiles(File first, File second) {
            return parseIndex(first) - parseIndex(second);
        }
    };

    public void deleteExpired() {

        if (getDir() == null) {
            return;
        }

        File[] files = getDir().listFiles(dirFilter);

        if (files == null) {
            return;
        }

        for (File file : files) {
            long timestamp = parseTimestamp(file);
            // The delta is measured from the start of the directory's date, so with one day of
            // retention, yesterday's directory is already past the limit and is deleted.
            long delta = System.currentTimeMillis() - timestamp;
            if (delta > getRetentionMillis()) {
                FileUtils.delete(file);
            }
        }
    }

    public File[] sortFiles(File[] files) {
        Arrays.sort(files, fileOrder);

        return files;
    }

    private static int parseIndex(File file) {
        try {
            String name = file.getName();
            int pos = name.indexOf('.');
            // For a name without a dot, indexOf gives -1, substring throws, and the catch returns
            // -1.
            return Integer.parseInt(name.substring(0, pos));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * @return 前缀，用作日志线程名
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * 设置前缀
     * 
     * @param prefix 前缀
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * @return 允许写入的单个文件最大尺寸
     */
    public int getMaxFileSize() {
        return maxFileSize;
    }

    /**
     * 设置允许写入单个文件的最大尺寸，以字节数计算
     * 
     * @param maxSize 最大尺寸
     */
    public void setMaxFileSize(int maxSize) {
        maxFileSize = maxSize;
    }

    /**
     * @return 最大允许日志文件个数，超出此限制时旧的log文件将被删除
     */
    public int getMaxFileCount() {
        return maxFileCount;
    }

    /**
     * 设置最大可以保存的日志文件个数
     * 
     * @param maxCount
     */
    public void setMaxFileCount(int maxCount) {
        maxFileCount = maxCount;
    }

    /**
     * @return 内存中用于缓冲写入操作的缓冲区大小
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * 设置缓冲区大小，以字符数计算
     * 
     * @param bufferSize 缓冲区大小
     */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * @return 缓冲区刷新间隔
     */
    public long getFlushDelay() {
        return flushDelay;
    }

    /**
     * 设置缓冲区刷新间隔
     * 
     * @param delay 刷新间隔
     */
    public void setFlushDelay(long delay) {
        flushDelay = delay;
    }

    /**
     * @return 保存日志的根目录
     */
    public File getDir() {
        return dir;
    }

    /**
     * 设置日志文件的根目录
     * 
     * @param dir
     */
    public void setDir(File dir) {
        this.dir = dir;
    }

    /**
     * @return 日志线程优先级
     */
    public int getRetainCount() {
        return retainCount;
    }

    public void setRetainCount(int retainCount) {
        this.retainCount = retainCount;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public long getRetentionMillis() {
        return retentionMillis;
    }

    public void setRetentionMillis(long retentionMillis) {
        this.retentionMillis = retentionMillis;
    }
}

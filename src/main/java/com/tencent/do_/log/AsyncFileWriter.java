/*
 * Buffers formatted log lines in memory and writes them to the current log file on a dedicated
 * HandlerThread. Callers append into the active one of two LogBuffers. The worker swaps the two
 * under the instance lock, then writes and clears the one it just retired, so callers keep
 * appending while a write runs. A flush runs on a timer that is rescheduled after each flush, or
 * at once when the active buffer reaches the configured size. The file is reopened whenever
 * LogFileManager names a different current file.
 */
package com.tencent.do_.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class AsyncFileWriter extends LogAppender implements Handler.Callback {

    /**
     * Scratch array of getBufferSize() chars, reused by every write; flush uses it only on the
     * worker thread.
     */
    private char[] charBuffer;

    private File logFile;

    private FileWriter fileWriter;

    private LogFileManager config;

    private volatile LogBuffer bufferA;

    private volatile LogBuffer bufferB;

    /**
     * activeBuffer always refers to one of bufferA or bufferB and flushBuffer to the other; only
     * swapBuffers changes them.
     */
    private volatile LogBuffer activeBuffer;

    private volatile LogBuffer flushBuffer;

    /**
     * Set only around the swap and write in flush, so a second flush that starts during a write
     * returns without doing anything.
     */
    private volatile boolean writing = false;

    private HandlerThread workerThread;
    
    private Handler handler;

    public AsyncFileWriter(int levelMask, boolean enabled, LogFormatter formatter, LogFileManager config) {
        super(levelMask, enabled, formatter);
        
        setConfig(config);
        bufferA = new LogBuffer();
        bufferB = new LogBuffer();
        activeBuffer = bufferA;
        flushBuffer = bufferB;
        charBuffer = new char[config.getBufferSize()];

        // Removes day directories older than the retention period before the first file is picked.
        config.deleteExpired();

        // Opens the current file up front, so logFile is set before the first flush compares
        // against it.
        getWriter();

        // 第二个参数为线程优先级
        workerThread = new HandlerThread(config.getPrefix(), config.getRetainCount());
        
        if (workerThread != null) workerThread.start();
        // If no looper is available, handler stays null; scheduleFlush and appendToBuffer then
        // skip sending messages.
        if (workerThread.isAlive() && workerThread.getLooper() != null) 
          handler = new Handler(workerThread.getLooper(), this);
        
        
        // Starts the timer chain: each timed flush schedules the next one in handleMessage.
        scheduleFlush();
    }

    public AsyncFileWriter(LogFileManager config) {
        // 63 is 1+2+4+8+16+32, the six level values that LogFormatter.levelName maps.
        this(63, true, LogFormatter.instance, config);
    }

    /**
     * Removes pending flush messages, both timed and immediate; a flush that is already running
     * goes on.
     */
    public void cancelFlush() {
        if (handler.hasMessages(MSG_ID_FLUSH)){        
          handler.removeMessages(MSG_ID_FLUSH);
        }
    }

    /**
     * Lines still in the active buffer are written and the file closed on the worker thread, after
     * any write under way; the thread then ends.
     */
    public void release() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                flush();
                closeWriter();
            }
        });
        // quitSafely still runs messages that are already due, including the posted close task,
        // before the looper stops; delayed flushes due later are dropped.
        workerThread.quitSafely();
    }

    @Override
    protected void append(int level, Thread thread, long timestamp, String tag, String message, Throwable throwable) {

        String formattedOutput = getFormatter().format(level, thread, timestamp, tag, message, throwable);
        appendToBuffer(formattedOutput);

    }

    protected void appendToBuffer(String formatted) {
        // Same lock as swapBuffers: a line goes into the buffer that stays active, never into one
        // that the worker is writing and clearing.
        synchronized (this) {
            activeBuffer.append(formatted);
        }

        // Counts chars against the char buffer size: with 4096, a buffer holding 4000 chars that
        // receives a 200-char line triggers an immediate flush.
        if (activeBuffer.getTotalLength() >= getConfig().getBufferSize()) {
            // Without this, the earlier timed message would still fire and reschedule itself, so
            // two timer chains would run side by side.
            cancelFlush();
            // 立即刷新，handleMessage 会安排下一次定时刷新
            if (handler != null) {
                handler.sendEmptyMessage(MSG_ID_FLUSH);
            }
        }
    }
    
    /**
     * One message code serves both the timed and the immediate flush.
     */
    private static final int MSG_ID_FLUSH              =  1024;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_ID_FLUSH:
          flush();
          scheduleFlush();
          break;
        }
        // Returning true marks every message as handled, so Handler does not fall back to its own
        // handleMessage.
        return true;
    }

    private void scheduleFlush() {
        if (handler != null) {
          handler.sendEmptyMessageDelayed(MSG_ID_FLUSH, getConfig().getFlushDelay());
        }
    }

    private void flush() {
        // flush is reached from handleMessage and from the task that release posts; this guard
        // keeps file access and charBuffer on the worker thread.
        if (Thread.currentThread() != workerThread) {
            return;
        }

        if (writing) {
            return;
        }

        writing = true;
        // After the swap, new appends go to the other buffer, so flushBuffer holds only lines
        // appended before this point.
        swapBuffers();

        try {
            flushBuffer.writeTo(getWriter(), charBuffer);
        } catch (IOException e) {

        } finally {
            // Clearing even after a failed write leaves the buffer empty before the next swap
            // makes it active again.
            flushBuffer.clear();
        }

        writing = false;
    }

    /**
     * Asks LogFileManager for the file to use now, such as a new day directory or the next index
     * after a rollover; if it differs from the open one, the old writer is closed and the new file
     * is opened in append mode.
     */
    private Writer getWriter() {
        File currentFile = getConfig().getCurrentFile();

        if (currentFile != null && !currentFile.equals(logFile)) {

            closeWriter();
            try {
                fileWriter = new FileWriter(currentFile, true);
            } catch (IOException e) {
                // A null writer makes LogBuffer.writeTo return without writing; the lines are then
                // cleared. logFile stays as it was, so the next flush tries to open the file again.
                return null;
            }
            logFile = currentFile;
        }

        return fileWriter;
    }

    private void closeWriter() {
        try {
            if (fileWriter != null) {
                // Flushes first, so characters that FileWriter still holds reach the file before
                // it is closed.
                fileWriter.flush();
                fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void swapBuffers() {
        synchronized (this) {
            // Toggles by identity: when bufferA is active, it becomes flushBuffer and bufferB
            // becomes active, and the other way round.
            if (activeBuffer == bufferA) {
                activeBuffer = bufferB;
                flushBuffer = bufferA;
            } else {
                activeBuffer = bufferA;
                flushBuffer = bufferB;
            }

        }
    }

    public LogFileManager getConfig() {
        return config;
    }

    public void setConfig(LogFileManager config) {
        this.config = config;
    }
}

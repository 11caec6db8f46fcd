/*
 * Base for log outputs. log drops a record when the appender is disabled or when LogLevelFilter
 * rejects the level against levelMask; otherwise it hands the record to the subclass's append. The
 * mask and the flag are volatile, so setter calls take effect on other threads at their next log
 * call.
 */
package com.tencent.do_.log;

import com.tencent.tracer.util.LogLevelFilter;

public abstract class LogAppender {

    /**
     * 63 is the sum of the six single-bit level values from 1 to 32.
     */
    private volatile int levelMask = 63;

    private volatile boolean enabled = true;

    private LogFormatter formatter = LogFormatter.instance;

    public LogAppender(int levelMask, boolean enabled, LogFormatter formatter) {
        super();

        setLevelMask(levelMask);
        setEnabled(enabled);
        setFormatter(formatter);
    }

    public LogAppender() {
        this(63, true, LogFormatter.instance);
    }

    public void log(int level, Thread thread, long timestamp, String tag, String message, Throwable throwable) {
        if (!isEnabled()) {
            return;
        }

        if (!LogLevelFilter.instance.isLoggable(levelMask, level)) {
            return;
        }

        append(level, thread, timestamp, tag, message, throwable);
    }

    protected abstract void append(int level, Thread thread, long timestamp, String tag, String message, Throwable throwable);

    public void setLevelMask(int levelMask) {
        this.levelMask = levelMask;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public LogFormatter getFormatter() {
        return formatter;
    }

    public void setFormatter(LogFormatter formatter) {
        this.formatter = formatter;
    }
}

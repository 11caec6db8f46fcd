/*
 * Lazily created process-wide logger whose constructor builds an AsyncFileWriter over fileManager.
 * The static helpers pass fixed levels to the current instance's log: 1 for verbose, 2 for debug
 * and 16 for both error methods.
 */
package com.tencent.do_.log;

public class Tracer extends TracerBase {

    public static Tracer instance;

    /**
     * Double-checked creation under Tracer.class; after shutdown clears instance, the next call
     * builds a fresh Tracer with a new writer.
     */
    public static Tracer getInstance() {
        if (instance == null) {
            synchronized (Tracer.class) {
                if (instance == null) {
                    instance = new Tracer();
                }
            }
        }

        return instance;
    }

    public static final void verbose(String tag, String message) {
        getInstance().log(1, tag, message, null);
    }

    public static final void debug(String tag, String message) {
        getInstance().log(2, tag, message, null);
    }

    public static final void error(String tag, String message) {
        getInstance().log(16, tag, message, null);
    }

    public static final void errorWithThrowable(String tag, String message, Throwable throwable) {
        getInstance().log(16, tag, message, throwable);
    }

    public Tracer() {

        writer = new AsyncFileWriter(fileManager);

    }

    @Override
    public void shutdown() {

        synchronized (Tracer.class) {
            if (writer != null) {

                // Pending timed flushes are removed first so none runs against a closed writer;
                // release writes the lines still buffered before it closes the file.
                writer.cancelFlush();
                writer.release();
                writer = null;
                instance = null;
            }
        }
    }
}

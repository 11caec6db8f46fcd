/*
 * Runs background tasks on one shared pool of four threads, held by a lazily created singleton.
 * Callers must call ensureStarted before execute. Tasks passed while no pool exists, or after
 * shutdown, are dropped without error.
 */
package com.live.android.erliaorio.cache.async;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncExecutor {

    private ExecutorService executor;

    private AsyncExecutor() {

    }

    private static class AsyncExecutorHolder
    {
        private static AsyncExecutor instance = new AsyncExecutor();
    }

    public static AsyncExecutor getInstance() {
        return AsyncExecutorHolder.instance;
    }

    /**
     * After shutdown has cleared the field, this creates a fresh pool, so the executor can be
     * started again.
     */
    public void ensureStarted() {
        if(executor == null) {
            executor = Executors.newFixedThreadPool(4);
        }
    }

    public void execute(Runnable runnable) {
        try {
            if(executor != null && executor.isShutdown() == false)
                executor.execute(runnable);
        } catch ( RejectedExecutionException e) {
            // The cast holds because Executors.newFixedThreadPool returns a ThreadPoolExecutor;
            // the rejected task is logged and discarded.
            Log.d("Aysnc", "[executeRunable]: current alive thread count = " + ((ThreadPoolExecutor)executor).getActiveCount());
            e.printStackTrace();
        }
    }

    public void shutdown() {
        if(executor != null && executor.isShutdown() == false) {
            executor.shutdown();
            executor = null;
        }
    }
}

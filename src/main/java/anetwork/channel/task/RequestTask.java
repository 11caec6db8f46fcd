/*
 * start marks the shared RequestContext running and submits a RetryRunnable to a two-thread
 * scheduler. The actual work happens in Step objects, and the step in progress is stored in
 * context.request so cancel can reach its network call. The running flag gates every callback:
 * once finish or cancel clears it, late answers are dropped, so a cancelled task never calls the
 * handler's onFinish.
 */
package anetwork.channel.task;

import anet.channel.buffer.ByteBuf;
import anet.channel.client.HttpClient;
import anet.channel.policy.RetryPolicy;
import anet.channel.request.Cancelable;
import anet.channel.request.Request;
import anet.channel.stat.FlowStat;
import anet.channel.stat.FlowStatDispatcher;
import anet.channel.statistic.RequestStat;
import anetwork.channel.cache.CacheRegistry;
import anetwork.channel.cache.CacheStore;
import anetwork.channel.entity.RequestEntity;
import anetwork.channel.handler.RequestHandler;
import anetwork.channel.stat.NetworkStat;
import anetwork.channel.stats.StatsReporters;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs one request: step 0 answers from a fresh cache entry when a registered cache store has
 * one, step 1 sends it over the network. A failure without an answer is retried from step 0 up
 * to the request's retry count; the finished request is reported to the stats reporter and the
 * flow-stat listener.
 */
public class RequestTask {
    /**
     * One pool shared by all tasks; it runs first attempts and delayed retries alike.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2);

    final RequestContext context;
    /**
     * Retries scheduled so far; it is checked and raised only in onFinish and is never reset.
     */
    private volatile int retried = 0;

    public RequestTask(RequestEntity entity, RequestHandler handler) {
        this.context = new RequestContext(entity, handler);
    }

    public Future start() {
        // Set before submitting so the runnable already sees the task as running.
        context.running.set(true);
        context.future = EXECUTOR.submit(new RetryRunnable(this));
        return context.future;
    }

    public void cancel() {
        // Running is cleared first so any callback already under way is dropped; then the network
        // call and the pending run are stopped.
        context.running.set(false);
        context.cancelRequest();
        context.cancelFuture();
    }

    /**
     * Index 0 is the cache step; any other index sends over the network.
     */
    class Step implements RequestRunnable {
        final int index;
        final Request request;
        final RequestHandler handler;
        /**
         * Set only once HttpClient.send returns; a cancel before that finds null and does nothing.
         */
        private volatile Cancelable cancelable;

        Step(int index, Request request, RequestHandler handler) {
            this.index = index;
            this.request = request;
            this.handler = handler;
        }

        @Override
        public void run() {
            execute(request, handler);
        }

        @Override
        public void cancel() {
            Cancelable c = cancelable;
            if (c != null) {
                c.cancel();
            }
        }

        void execute(Request req, RequestHandler h) {
            // A cancelled or finished task does nothing, including a retry that fires late.
            if (!context.running.get()) {
                return;
            }
            // Records the step so cancel can reach it; the cache step hands over to a new network
            // step, which replaces this entry with itself.
            context.request = this;
            if (index == 0) {
                CacheStore store = CacheRegistry.findEntry(context.key, Collections.<String, String>emptyMap());
                CacheStore.CacheEntry entry = store == null ? null : store.getEntry(context.key);
                // A missing or stale entry falls through to the network.
                if (entry != null && entry.isFresh()) {
                    h.onResponseCode(200, entry.responseHeaders);
                    h.onDataReceived(entry.data);
                    NetworkStat stat = new NetworkStat();
                    // A cache answer has oneWayTime 0 and no RequestStat, so finish reports it to
                    // the stats reporter but sends no flow stat.
                    stat.totalSize = entry.data == null ? 0 : entry.data.length;
                    finish(200, "from cache", stat, null);
                    return;
                }
                // The network step reuses the same request and handler.
                new Step(1, req, h).execute(req, h);
                return;
            }
            cancelable = HttpClient.getInstance().send(req, new HttpClient.Callback() {
                @Override
                public void onResponseCode(int code, Map<String, List<String>> headers) {
                    if (context.running.get()) {
                        handler.onResponseCode(code, headers);
                    }
                }

                @Override
                public void onDataReceive(ByteBuf data, boolean finished) {
                    // Empty chunks are skipped; the copy takes the first getSize() bytes of
                    // getData().
                    if (data.getSize() > 0 && context.running.get()) {
                        byte[] copy = new byte[data.getSize()];
                        System.arraycopy(data.getData(), 0, copy, 0, copy.length);
                        handler.onDataReceived(copy);
                    }
                }

                @Override
                public void onFinish(int code, String msg, RequestStat rs) {
                    if (!context.running.get()) {
                        return;
                    }
                    // Only a result with no answer (negative code) is retried, and only while
                    // retries remain. With a retry count of 2, failures at retried 0 and 1
                    // schedule retries and the third negative result finishes, so at most three
                    // sends happen.
                    if (code < 0 && retried < request.getRetryCount()) {
                        // The delay is picked from the count before it is raised.
                        long delay = RetryPolicy.DEFAULT.delayFor(retried);
                        retried++;
                        // The stored future is replaced so cancel stops the pending retry.
                        context.future = EXECUTOR.schedule(new RetryRunnable(RequestTask.this), delay, TimeUnit.MILLISECONDS);
                        return;
                    }
                    NetworkStat stat = new NetworkStat();
                    stat.oneWayTime = rs.oneWayTime;
                    stat.totalSize = rs.receivedBytes;
                    finish(code, msg, stat, rs);
                }
            });
        }

        private void finish(int code, String msg, NetworkStat stat, RequestStat rs) {
            // Running is cleared before any callback so a second onFinish or a late chunk is
            // ignored. Every finished request goes to the stats reporter, but only network ones go
            // to the flow-stat listener.
            context.running.set(false);
            context.request = null;
            StatsReporters.getReporter().report(context.key, stat);
            if (rs != null) {
                FlowStatDispatcher.getInstance().onFlowStat(new FlowStat(context.key, rs));
            }
            handler.onFinish(code, msg, stat);
        }
    }
}

/*
 * Thread pool that wraps each submitted task in a PriorityFutureTask, so a work queue that orders
 * elements by compareTo can sort them. Ordering is delegated to the wrapped Runnable or Callable.
 * When the wrapped tasks are not Comparables of the same class, the wrappers compare as equal.
 */
package anet.channel.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
            TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    /**
     * ThreadPoolExecutor routes submit and invokeAll through newTaskFor, but plain execute queues
     * the raw Runnable unwrapped.
     */
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T t) {
        return new PriorityFutureTask(runnable, t);
    }

    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new PriorityFutureTask(callable);
    }

    class PriorityFutureTask<V> extends FutureTask<V> implements Comparable {
        /**
         * Keeps the original Runnable or Callable, which FutureTask does not expose, so that
         * compareTasks can use its ordering.
         */
        private Object task;

        public int compareTo(Object o) {
            return compareTasks((PriorityFutureTask) o);
        }

        public PriorityFutureTask(Callable<V> callable) {
            super(callable);
            this.task = callable;
        }

        public PriorityFutureTask(Runnable runnable, V result) {
            super(runnable, result);
            this.task = runnable;
        }

        // Orders by the wrapped tasks only when both are comparable and of the same class.
        public int compareTasks(PriorityFutureTask<V> priorityFutureTask) {
            if (this == priorityFutureTask) {
                return 0;
            }
            // A null argument sorts after this task.
            if (priorityFutureTask == null) {
                return -1;
            }
            int ret = 0;
            // If either wrapped task is null, ret stays 0 and the tasks tie. Tasks of different
            // classes, or tasks that are not Comparable, also tie, for example two Runnables of
            // different classes.
            if (!(this.task == null || priorityFutureTask.task == null)) {
                if (this.task.getClass().equals(priorityFutureTask.task.getClass()) && (this.task instanceof Comparable)) {
                    ret = ((Comparable) this.task).compareTo(priorityFutureTask.task);
                } else {
                    return 0;
                }
            }
            return ret;
        }
    }
}

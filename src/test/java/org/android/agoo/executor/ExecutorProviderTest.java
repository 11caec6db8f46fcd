/*
 * Queues three tasks and then one delayed by 50 ms on the shared executor. It waits on the delayed
 * task's future so that all four have run before the recorded names are compared.
 */
package org.android.agoo.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The Agoo executor: one shared "AGOO" thread running tasks in order.
 */
public class ExecutorProviderTest {

    @Test
    public void tasksRunInOrderOnTheAgooThread() throws Exception {
        assertSame(ExecutorProvider.getExecutor(), ExecutorProvider.getExecutor());
        List<String> seen = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 3; i++) {
            final int n = i;
            ExecutorProvider.getExecutor().execute(() -> seen.add(Thread.currentThread().getName() + n));
        }
        // Waiting on this future is the only synchronisation in the test; in-order running means
        // the three earlier tasks are done by then, and the 5 s bound stops a stuck executor from
        // hanging the run.
        ExecutorProvider.getExecutor().schedule(() -> seen.add("late"), 50, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS);
        assertEquals(List.of("AGOO0", "AGOO1", "AGOO2", "late"), seen);
    }
}

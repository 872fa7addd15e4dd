/*
 * Wraps one single-thread executor that the whole app shares through an eager singleton. Submitted
 * Runnables run one at a time in the order they arrive, and their Futures are kept so that
 * clearTask can cancel them.
 */
package com.mm.android.mobilecommon.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One background worker for short tasks, run in the order they are handed in. clearTask drops
 * the tasks that have not started and interrupts the running one.
 */
public class AsynHandleTask {

    private static final AsynHandleTask INSTANCE = new AsynHandleTask();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final CopyOnWriteArrayList<Future<?>> tasks = new CopyOnWriteArrayList<>();

    private AsynHandleTask() {
    }

    public static AsynHandleTask getInstance() {
        return INSTANCE;
    }

    public void handleTask(Runnable task) {
        // Finished Futures are pruned after each submit; the copy-on-write list lets removal
        // happen while the loop walks its snapshot.
        tasks.add(executor.submit(task));
        for (Future<?> f : tasks) {
            if (f.isDone()) {
                tasks.remove(f);
            }
        }
    }

    public void clearTask() {
        for (Future<?> f : tasks) {
            // cancel(true) stops queued tasks from ever running and interrupts the running one,
            // which ends early only if it checks for interruption.
            f.cancel(true);
        }
        tasks.clear();
    }
}

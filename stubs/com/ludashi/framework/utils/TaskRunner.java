/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskRunner {

    /** One worker, so posted tasks run one after another in the order they were posted. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private TaskRunner() {
    }

    public static void post(Runnable task) {
        WORKER.execute(task);
    }
}

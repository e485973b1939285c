/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void runInBackground(Runnable task) {
        ThreadUtil.runInBackground(task);
    }

    public static void runOnMainThread(Runnable task) {
        ThreadUtil.runOnMainThread(task);
    }
}

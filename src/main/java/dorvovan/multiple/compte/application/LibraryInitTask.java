/*
 * Queued from attachBaseContext, before onCreate runs, when AdPolicy.shouldInitMain() is true.
 * Running it only calls VirtualAppManager.getInstance() and discards the result.
 */
package dorvovan.multiple.compte.application;

import dorvovan.multiple.compte.apps.VirtualAppManager;

/**
 * 提前创建 VirtualAppManager 实例的任务
 * @see SuperBoostApplication#attachBaseContext
 */
final class LibraryInitTask implements Runnable {
    final SuperBoostApplication app;    // 所属应用实例

    LibraryInitTask(SuperBoostApplication application) {
        app = application;
    }

    @Override
    public final void run() {
        VirtualAppManager.getInstance();
    }
}

/*
 * Delayed callback from StatManager.run that starts another flush when tasks remain queued.
 */
package dorvovan.multiple.compte.util.stat;

final class StatFlushTask implements Runnable {

    final StatManager manager;

    StatFlushTask(StatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.tasks.isEmpty()) {
            manager.scheduleWork();
        }
    }
}

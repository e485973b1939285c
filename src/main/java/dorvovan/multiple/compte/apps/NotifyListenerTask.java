/*
 * Calls the manager's listener, read when the task runs rather than when it was posted, with the
 * singleton's live installedApps list. A listener cleared in between is skipped.
 */
package dorvovan.multiple.compte.apps;

final class NotifyListenerTask implements Runnable {
    final VirtualAppManager owner;

    NotifyListenerTask(VirtualAppManager manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            this.owner.listener.onListChanged(VirtualAppManager.getInstance().installedApps);
        }
    }
}

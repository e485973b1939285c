/*
 * Moves one entry of the manager's installedApps from position to to by repeated adjacent swaps,
 * then saves the new order. VirtualAppManager.moveApp posts this task to the main thread.
 */
package dorvovan.multiple.compte.apps;

import dorvovan.multiple.compte.dualspace.model.AppInfo;

import java.util.Collections;

final class MoveItemTask implements Runnable {
    final VirtualAppManager owner;
    final int position;
    final int to;

    MoveItemTask(VirtualAppManager manager, int position, int to) {
        this.owner = manager;
        this.position = position;
        this.to = to;
    }

    @Override
    public final void run() {
        AppInfo info = (AppInfo) this.owner.installedApps.get(this.position);
        if (this.position < this.to) {
            // Example: moving index 1 to 3 in [A,B,C,D] swaps 1 with 2, then 2 with 3, giving
            // [A,C,D,B].
            for (int i = this.position; i < this.to; i++) {
                Collections.swap(this.owner.installedApps, i, i + 1);
            }
        } else if (this.position > this.to) {
            for (int i = this.position; i > this.to; i--) {
                Collections.swap(this.owner.installedApps, i, i - 1);
            }
        }
        this.owner.installedApps.set(this.to, info);
        this.owner.save();
    }
}

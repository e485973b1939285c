/*
 * Runs on the main thread after InstallTask. It merges the installed entries into installedApps
 * with sorting, so checked apps come first, saves the order, then calls the listener's onChanged.
 */
package dorvovan.multiple.compte.apps;

import java.util.ArrayList;

final class PostInstallTask implements Runnable {
    final InstallTask installTask;
    final ArrayList installed;

    PostInstallTask(InstallTask task, ArrayList arrayList) {
        this.installTask = task;
        this.installed = arrayList;
    }

    @Override
    public final void run() {
        this.installTask.owner.updateApps(this.installed, false, true);
        this.installTask.owner.save();
        if (this.installTask.owner.listener != null) {
            this.installTask.owner.listener.onChanged();
        }
    }
}

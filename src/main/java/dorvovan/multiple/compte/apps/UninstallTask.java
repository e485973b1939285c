/*
 * Removes the clone at a list position. It marks the entry unchecked, drops it from installedApps,
 * uninstalls it through SandboxManager, refreshes, saves the order and logs a stat event. An
 * out-of-range position does nothing.
 */
package dorvovan.multiple.compte.apps;

import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.virtual.SandboxManager;
import dorvovan.multiple.compte.util.stat.StatManager;

final class UninstallTask implements Runnable {
    final VirtualAppManager owner;
    final int position;

    UninstallTask(VirtualAppManager manager, int i) {
        this.owner = manager;
        this.position = i;
    }

    @Override
    public final void run() {
        AppInfo app = this.owner.getAppAt(this.position);
        if (app != null) {
            app.checked = false;
            this.owner.removeFromInstalled(app);
            // A locked entry's package goes back into recommendApps, keyed and valued by package
            // name; that map reaches PrefStore only through saveRecommended.
            if (app.locked) {
                this.owner.recommendApps.put(app.packageInfo.packageName, app.packageInfo.packageName);
            }
            SandboxManager.getInstance().uninstallApp(app.packageInfo.packageName);
            this.owner.updateApps(null, false, false);
            this.owner.save();
            StatManager.getInstance().sendNormal("uninstall_vapp", app.packageInfo.packageName, false);
        }
    }
}

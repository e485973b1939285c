/*
 * Runs on a background thread and installs into VirtualCore each listed app that is not yet
 * checked. It then hands every entry that was already checked or newly installed, in list order,
 * to PostInstallTask on the main thread.
 */
package dorvovan.multiple.compte.apps;

import com.lody.virtual.client.core.VirtualCore;
import com.ludashi.framework.utils.ThreadUtils;

import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.util.stat.StatManager;

import java.util.ArrayList;
import java.util.List;

final class InstallTask implements Runnable {
    final VirtualAppManager owner;
    final List items;

    InstallTask(VirtualAppManager manager, List list) {
        this.owner = manager;
        this.items = list;
    }

    @Override
    public final void run() {
        ArrayList installedList = new ArrayList();
        for (AppInfo app : (List<AppInfo>) this.items) {
            if (app.checked) {
                installedList.add(app);
            } else if (VirtualCore.get().installPackage(app.getSourceDir(), 104).isSuccess) {
                app.checked = true;
                StatManager.getInstance().sendNormal("install_vapp", app.packageInfo.packageName, false);
                installedList.add(app);
            }
        }
        ThreadUtils.runOnMainThread(new PostInstallTask(this, installedList));
    }
}

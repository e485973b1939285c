/*
 * Handles the apps picked in the selection dialog. An empty or null pick is ignored; otherwise the
 * dialog switches to loading and the list goes to VirtualAppManager for installation. The dialog
 * is not dismissed here; MainActivity.onChanged dismisses it when the manager reports a change.
 */
package dorvovan.multiple.compte;

import dorvovan.multiple.compte.apps.VirtualAppManager;
import dorvovan.multiple.compte.dualspace.custom.SelectAppDialog;
import dorvovan.multiple.compte.dualspace.model.AppInfo;

import java.util.List;

final class AppListCallback implements SelectAppDialog.OnAppsSelectedListener {
    final MainActivity activity;

    AppListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAppsSelected(List<AppInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // While loading is on, DialogKeyListener consumes the back key, so the dialog cannot be
        // closed mid-install.
        activity.loadingDialog.setLoading(true);
        VirtualAppManager.getInstance().installApps(list);
    }
}

/*
 * Follows a sandbox install started from the grid. On success it sends a stat event, marks the
 * item checked so its next tap launches directly, and reveals the recommend badge. It then
 * re-sorts the installed apps and immediately launches the app, with the same tip, spinner and
 * pendingPackage steps as the direct launch path in AppItemClickListener. On failure it hides the
 * tip and shows a toast naming the app.
 */
package dorvovan.multiple.compte;

import android.view.View;
import android.widget.Toast;

import dorvovan.multiple.compte.apps.AppSettings;
import dorvovan.multiple.compte.apps.VirtualAppManager;
import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.virtual.SandboxManager;
import dorvovan.multiple.compte.util.stat.StatManager;

final class InstallCallback implements SandboxManager.OperationCallback {
    final AppItemClickListener parent;
    final AppInfo appItem;
    final View itemView;

    InstallCallback(AppItemClickListener appItemClickListener, AppInfo appItem, View itemView) {
        this.parent = appItemClickListener;
        this.appItem = appItem;
        this.itemView = itemView;
    }

    @Override
    public final void onSuccess() {
        StatManager.getInstance().sendNormal("install_vapp", appItem.packageInfo.packageName, false);
        // hideOpenTips clears the spinner and hides the layout. Both are brought back below, so
        // the spinner restarts because getAnimation is then null.
        parent.activity.hideOpenTips();
        // With checked set, AppItemClickListener treats later taps on this item as launches rather
        // than installs.
        appItem.checked = true;
        View recommendView = itemView.findViewById(R.id.iv_recommend);
        recommendView.setVisibility(View.VISIBLE);
        // The sort runs inside the sandbox manager; the pager only redraws if that manager
        // notifies its listener.
        VirtualAppManager.getInstance().sortInstalledApps();

        MainActivity activity = parent.activity;
        activity.openTipsLayout.setVisibility(View.VISIBLE);
        activity.openTipsText.setText(String.format(activity.getString(R.string.app_start),
                                      appItem.label));

        if (activity.circleIcon.getAnimation() == null) {
            activity.circleIcon.startAnimation(MainActivity.createSpinAnimation());
        }
        // 启动App
        activity.pendingPackage = appItem.packageInfo.packageName;
        AppSettings.markExperiencedDual();
        SandboxManager.getInstance()
                .launchApp(appItem.packageInfo.packageName, new AppLaunchCallback(activity, appItem));
    }

    @Override
    public final void onFailure() {
        parent.activity.hideOpenTips();
        // No retry happens; the item stays unchecked, so a later tap tries the install again.
        Toast.makeText(parent.activity,String.format(parent.activity.getString(R.string.app_install_failed), appItem.label),Toast.LENGTH_SHORT).show();
    }
}

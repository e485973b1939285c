/*
 * Receives the outcome of installing an app into the sandbox, started by a drop in
 * MainGridCallback. On success it records a statistic, hides the open tips, marks the app checked,
 * re-sorts the installed list and asks the virtual core to create a home-screen shortcut. On
 * either outcome it hides the tips and shows a toast naming the app.
 */
package dorvovan.multiple.compte;

import android.widget.Toast;

import com.lody.virtual.client.core.VirtualCore;

import dorvovan.multiple.compte.apps.VirtualAppManager;
import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.virtual.SandboxManager;
import dorvovan.multiple.compte.util.stat.StatManager;

final class InstallResultListener implements SandboxManager.OperationCallback {

	private final MainGridCallback parentCallback;
	private final AppInfo appInfo;

	InstallResultListener(MainGridCallback parentCallback, AppInfo appInfo) {
		this.parentCallback = parentCallback;
		this.appInfo = appInfo;
    }

	@Override
	public final void onSuccess() {
		StatManager.getInstance().sendNormal("install_vapp", appInfo.packageInfo.packageName, false);
		parentCallback.activity.hideOpenTips();
		appInfo.checked = true;
		VirtualAppManager.getInstance().sortInstalledApps();
		// The shortcut's icon and name are adjusted by InstallScaledShortcutListener.
		VirtualCore.get().createShortcut(0, appInfo.packageInfo.packageName, new InstallScaledShortcutListener(this));
		// The success toast is shown right after the shortcut is requested, without waiting for
		// any result from it.
		Toast.makeText(parentCallback.activity, String.format(parentCallback.activity.getString(R.string.create_short_cut_success), appInfo.label), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onFailure() {
		parentCallback.activity.hideOpenTips();
		Toast.makeText(parentCallback.activity, String.format(parentCallback.activity.getString(R.string.app_install_failed), appInfo.label), Toast.LENGTH_SHORT).show();
	}
}

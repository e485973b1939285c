/*
 * Routes a tap on a launcher grid item down one of three paths. An item whose view carries the
 * plus-sign tag opens the app-selection dialog, which is stored on the activity, built on first
 * use and reused afterwards. A checked item is launched in the sandbox. Any other item is first
 * installed into the sandbox, and InstallCallback then launches it. The launch and install paths
 * both set activity.launching, so further taps are ignored until a callback or
 * MainActivity.onResume clears it. Both paths also hide the two ad banners and show the spinning
 * tip before calling SandboxManager.
 */
package dorvovan.multiple.compte;

import android.view.View;
import android.widget.AdapterView;

import dorvovan.multiple.compte.apps.AppSettings;
import dorvovan.multiple.compte.apps.VirtualAppManager;
import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.dualspace.custom.SelectAppDialog;
import dorvovan.multiple.compte.virtual.SandboxManager;
import dorvovan.multiple.compte.util.stat.StatManager;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    AppItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
        // The item is read before the plus-sign check, so this cast runs for every tap, including
        // the add tile.
        final AppInfo appItem = (AppInfo) parent.getAdapter().getItem(position);
        // This is a reference comparison. A tag stored as an autoboxed true matches, because
        // boxing true yields Boolean.TRUE.
        if (itemView.getTag(R.id.plus_sign_tag) == Boolean.TRUE) {
            // 展示选择App列表的dialog
            StatManager.getInstance()
                    .sendNormal("main_click", "add_item_click", false);
            // The dialog and its listeners are built only once; later taps just reset its loading
            // state and app list.
            if (null == activity.loadingDialog) {
                activity.loadingDialog = new SelectAppDialog( activity);
                activity.loadingDialog.setCanceledOnTouchOutside(true);
                activity.loadingDialog.setCancelable(true);
                activity.loadingDialog.setSelectListener(new AppListCallback( activity));

                // 拦截back键盘
                activity.loadingDialog.setOnKeyListener(new DialogKeyListener(activity));
            }
            // AppListCallback switches the dialog to loading after a selection. Resetting it here
            // lets the back key close the dialog again, since DialogKeyListener swallows back only
            // while loading.
            activity.loadingDialog.setLoading(false);
            activity.loadingDialog.setApps(VirtualAppManager.getInstance().getVisibleApps());
            activity.loadingDialog.show();
        } else if (appItem.checked) {
            // While another launch or install is running, the tap is dropped without any feedback.
            if ((!activity.launching)) {
                activity.launching = true;
                StatManager.getInstance().sendNormal("main_click",
                                                     "app_item_click", false);
                activity.appnextBanner.setVisibility(View.INVISIBLE);
                activity.adBanner.setVisibility(View.INVISIBLE);
                // Shows the tip; the spinner is not restarted if it is already turning.
                activity.showLoadingDialog();
                activity.openTipsText.setText(String.format(activity.getString(R.string.app_start),
                                              appItem.label));
                // 启动App
                activity.pendingPackage = appItem.packageInfo.packageName;
                AppSettings.markExperiencedDual();
                SandboxManager.getInstance().launchApp(appItem.packageInfo.packageName,
                                                       new AppLaunchCallback( activity, appItem));
            }
        } else {
            // An unchecked item is not yet installed in the sandbox, so it goes through install
            // first.
            if (!activity.launching) {
                activity.launching = true;
                activity.appnextBanner.setVisibility(View.INVISIBLE);
                activity.adBanner.setVisibility(View.INVISIBLE);
                StatManager.getInstance().sendNormal("main_click",
                                                     "app_item_click", false);
                activity.showLoadingDialog();
                // This shows the installing text; InstallCallback replaces it with the start text
                // once the install succeeds.
                activity.setLoadingText(appItem.label);
                // 安装App
                SandboxManager.getInstance().installApp(appItem.getSourceDir(),
                                                        new InstallCallback(this, appItem, itemView));
            }
        }
    }
}

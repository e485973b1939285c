/*
 * Drives the paged, draggable app grid of the main activity. Drag start and drag end toggle
 * fullscreen and the delete bar. Hovering removes the app's shortcut and uninstalls it, dropping
 * creates a shortcut (installing the app into the sandbox first when the virtual core lacks it),
 * and swaps reorder the list. Every grid position is relative to the current page, so each handler
 * converts it to a global index, page × page size + position, before calling VirtualAppManager.
 */
package dorvovan.multiple.compte;

import android.view.View;
import android.widget.Toast;

import com.lody.virtual.client.core.VirtualCore;

import dorvovan.multiple.compte.apps.VirtualAppManager;
import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.virtual.SandboxManager;
import dorvovan.multiple.compte.ui.DragGridView;
import dorvovan.multiple.compte.util.stat.StatManager;

final class MainGridCallback implements DragGridView.DragGridListener {

    /**
     * Package-private so InstallResultListener can reach the activity through this callback.
     */
    final MainActivity activity;

    MainGridCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDragStart() {
        activity.frameRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        activity.showDelView();
    }

    @Override
    public final void onDragEnd() {
        activity.frameRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        activity.hideDelView();
        // Pushes the current installed list to the activity after the drag, since hovers and swaps
        // may have changed it.
        activity.onListChanged(VirtualAppManager.getInstance().getInstalledApps());
    }

    @Override
    public final void onReorderStart() {
        // Delete focus is set here and cleared in onScrollUpdate; shortcut focus is set in
        // onScrollStart and cleared in onScrollEnd.
        activity.setDeleteFocus(true);
    }

    @Override
    public final void onScrollStart() {
        activity.setShortcutFocus(true);
    }

    @Override
    public final void onScrollUpdate() {
        activity.setDeleteFocus(false);
    }

    @Override
    public final void onScrollEnd() {
        activity.setShortcutFocus(false);
    }

    @Override
    public final void onDragHover(int position) {

        // 当前页的位置换算成全部应用中的下标
        int index = activity.viewPager.getCurrentItem() * activity.pagerAdapter.getPageSize() + position;
        // Example: on page 2 with a page size of 12, position 3 gives index 2 × 12 + 3 = 27; a
        // null result skips the deletion.
        AppInfo appInfo = VirtualAppManager.getInstance().getAppAt(index);
        if (appInfo != null) {
            Toast.makeText(activity, String.format(activity.getString(R.string.app_deleted), appInfo.label), Toast.LENGTH_SHORT)
                    .show();
            // Removes the home-screen shortcut for the package; PlainShortcutListener keeps the
            // icon and appends a plus to the name.
            VirtualCore.get().removeShortcut(0, appInfo.packageInfo.packageName, null, new PlainShortcutListener(this));
            // Uninstalls by the same global index the app was looked up at.
            VirtualAppManager.getInstance().uninstallAt(index);
        }
    }

    @Override
    public final void onDropAt(int position) {

        int index = activity.viewPager.getCurrentItem() * activity.pagerAdapter.getPageSize() + position;
        AppInfo appInfo = VirtualAppManager.getInstance().getAppAt(index);
        if (appInfo == null) {
            return;
        }

        // An installed package only needs a shortcut; otherwise it is installed first from its
        // source directory and the shortcut is created in InstallResultListener.onSuccess.
        if (VirtualCore.get().isAppInstalled(appInfo.packageInfo.packageName)) {
            VirtualCore.get().createShortcut(0, appInfo.packageInfo.packageName, new ScaledShortcutListener(this));
            Toast.makeText(activity, String.format(activity.getString(R.string.create_short_cut_success), appInfo.label), Toast.LENGTH_SHORT).show();
        } else {
            // The loading dialog, labelled with the app, is shown before the install starts.
            activity.showLoadingDialog();
            activity.setLoadingText(appInfo.label);
            SandboxManager.getInstance().installApp(appInfo.getSourceDir(), new InstallResultListener(this, appInfo));
        }

        // Counted once per drop on a real app, whether or not an install was needed, and before
        // any install result arrives.
        StatManager.getInstance().sendNormal("create_shortcut", appInfo.packageInfo.packageName, false);
    }

    @Override
    public final void onDragSwap(int fromPosition, int toPosition) {
        int currPageIdx = activity.viewPager.getCurrentItem();
        // Both positions lie on the current page, so they share the same offset; page 1 with size
        // 12 and positions 0 and 5 moves index 12 to 17.
        int fromIndex = currPageIdx * activity.pagerAdapter.getPageSize() + fromPosition;
        int toIndex = currPageIdx * activity.pagerAdapter.getPageSize() + toPosition;
        VirtualAppManager.getInstance().moveApp(fromIndex, toIndex);
    }

    @Override
    public final boolean isFixedPosition(int position) {
        int pagerPosition = activity.viewPager.getCurrentItem() * activity.pagerAdapter.getPageSize() + position;
        // True for placeholder entries, whose positions the grid treats as fixed.
        return VirtualAppManager.getInstance().isPlaceholderAt(pagerPosition);
    }
}

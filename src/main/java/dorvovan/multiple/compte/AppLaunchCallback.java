/*
 * Receives the result of a sandbox app launch for one grid item. Both outcomes clear
 * activity.launching, so the grid accepts taps again. Success hides the tip entirely. Failure
 * stops and hides only the spinner and leaves the tip layout showing a failure message that names
 * the app.
 */
package dorvovan.multiple.compte;

import android.view.View;

import dorvovan.multiple.compte.dualspace.model.AppInfo;
import dorvovan.multiple.compte.virtual.SandboxManager;

final class AppLaunchCallback implements SandboxManager.OperationCallback {
    final MainActivity activity;
    final AppInfo appItem;

    AppLaunchCallback(MainActivity activity, AppInfo appItem) {
        this.activity = activity;
        this.appItem = appItem;
    }

    @Override
    public final void onSuccess() {
        activity.launching = false;
        activity.hideOpenTips();
    }

    @Override
    public final void onFailure() {
        // After clearAnimation, getAnimation returns null, so a later showLoadingDialog restarts
        // the spin.
        if (activity.circleIcon != null) {
            activity.circleIcon.clearAnimation();
            activity.circleIcon.setVisibility(View.GONE);
        }
        activity.launching = false;
        // The tip layout is not hidden here, so the failure text stays visible until hideOpenTips
        // runs, for example in onResume.
        activity.openTipsText.setText(String.format(activity.getString(R.string.app_start_failed), appItem.label));
    }
}

/*
 * When the sandbox reports that the launched app has opened, posts an OpenedNotifier to the main
 * thread so the launch task's callback learns of success there.
 */
package dorvovan.multiple.compte.virtual;

import com.lody.virtual.client.core.VirtualCore;
import com.ludashi.framework.utils.ThreadUtils;

final class LaunchUiCallback extends VirtualCore.UiCallback {

    final LaunchTask task;

    LaunchUiCallback(LaunchTask launchTask) {
        this.task = launchTask;
    }

    @Override
    public final void onAppOpened(String packageName, int i) {
        ThreadUtils.runOnMainThread(new OpenedNotifier(this));
    }
}

package dorvovan.multiple.compte.virtual;

import android.content.Intent;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.ludashi.framework.utils.ThreadUtils;

final class LaunchTask implements Runnable{

    final SandboxManager.OperationCallback callback;
    final String packageName;
    final SandboxManager manager;

    LaunchTask(SandboxManager manager, String packageName, SandboxManager.OperationCallback operationCallback) {
        this.manager = manager;
        this.packageName = packageName;
        this.callback = operationCallback;
    }

    @Override
    public final void run() {
        // A null intent means there is nothing to launch, which is reported as a failure on the
        // main thread, as the other outcomes are.
        Intent launchIntent = VirtualCore.get().getLaunchIntent(this.packageName, 0);
        if (launchIntent == null) {
            if (this.callback != null) {
                ThreadUtils.runOnMainThread(this.callback::onFailure);
            }
            return;
        }
        // Success is not reported here; it comes later through the UI callback once the app has
        // actually opened.
        VirtualCore.get().setUiCallback(launchIntent, new LaunchUiCallback(this));
        VActivityManager.get().startActivity(launchIntent, 0);
    }
}

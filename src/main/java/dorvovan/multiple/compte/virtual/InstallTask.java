/*
 * Installs a package into the VirtualCore sandbox on whatever thread runs it. If a callback was
 * given, it then posts the result to the main thread through an InstallResultNotifier.
 */
package dorvovan.multiple.compte.virtual;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallResult;
import com.ludashi.framework.utils.ThreadUtils;

final class InstallTask implements Runnable {

    final String packageName;
    final SandboxManager.OperationCallback callback;
    final SandboxManager manager;

    InstallTask(SandboxManager manager, String str, SandboxManager.OperationCallback operationCallback) {
        this.manager = manager;
        this.packageName = str;
        this.callback = operationCallback;
    }

    @Override
    public final void run() {
        // installPackage returns its result directly, so this call waits for the install to
        // finish; SandboxManager.installApp therefore runs the task in the background.
        InstallResult installPackage = VirtualCore.get().installPackage(this.packageName, 104);

        // With no callback, the install result is dropped.
        if (this.callback != null) {
            ThreadUtils.runOnMainThread(new InstallResultNotifier(this, installPackage));
        }
    }
}

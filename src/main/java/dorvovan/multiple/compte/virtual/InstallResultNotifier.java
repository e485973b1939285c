/*
 * Reports an install result to the task's callback, calling onSuccess when isSuccess is set and
 * onFailure otherwise. InstallTask posts it to the main thread only when that callback is not
 * null.
 */
package dorvovan.multiple.compte.virtual;

import com.lody.virtual.remote.InstallResult;

final class InstallResultNotifier implements Runnable {


    final InstallTask task;
    final InstallResult result;

    InstallResultNotifier(InstallTask task, final InstallResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        if (this.result.isSuccess) {
            this.task.callback.onSuccess();
        } else {
            this.task.callback.onFailure();
        }
    }
}

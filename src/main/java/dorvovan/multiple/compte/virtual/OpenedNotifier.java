/*
 * Runs on the main thread and calls onSuccess on the launch task's callback, doing nothing if that
 * callback is null.
 */
package dorvovan.multiple.compte.virtual;

final class OpenedNotifier  implements Runnable {

    final LaunchUiCallback launchCallback;

    OpenedNotifier(LaunchUiCallback launchCallback) {
        this.launchCallback = launchCallback;
    }

    @Override
    public final void run() {
        if (this.launchCallback.task.callback != null) {
            this.launchCallback.task.callback.onSuccess();
        }
    }
}

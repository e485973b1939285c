/*
 * Receives uncaught exceptions raised inside the VirtualCore sandbox and passes the thread and
 * throwable straight to the app's CrashHandler2 instance.
 */
package dorvovan.multiple.compte.virtual;

import com.lody.virtual.client.core.CrashHandler;

import dorvovan.multiple.compte.util.crash.CrashHandler2;

final class CrashRelay implements CrashHandler{

    final SandboxManager manager;

    CrashRelay(SandboxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleUncaughtException(Thread thread, Throwable ex) {
        CrashHandler2.getInstance().uncaughtException(thread, ex);
    }
}

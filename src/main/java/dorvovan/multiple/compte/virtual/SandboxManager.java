/*
 * Single shared entry point to the VirtualCore sandbox. It starts the core, sets up crash handling
 * and per-process setup, and installs, uninstalls and launches apps. Install and launch run on a
 * background thread and report through an OperationCallback on the main thread. Uninstall runs on
 * the caller's thread.
 */
package dorvovan.multiple.compte.virtual;

import android.content.Context;

import com.lody.virtual.client.core.VirtualCore;
import com.ludashi.framework.utils.ThreadUtils;

public class SandboxManager {

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private volatile static SandboxManager instance = null;

    // java的单实例模式
    private SandboxManager() {
    }

    public static SandboxManager getInstance() {
        if (instance == null) {
            synchronized (SandboxManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new SandboxManager();
                }
            }
        }
        return instance;
    }

    public static void startVirtualCore(Context context) {
        try {
            // Any failure during startup is printed and swallowed, so the caller carries on even
            // if the core did not start.
            VirtualCore.get().startup(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void initVirtualCore() {
        VirtualCore core = VirtualCore.get();
        // Only the sandbox's server and app processes get the crash relay and the initializer;
        // every other process skips both.
        if (core.isServerProcess() || core.isVAppProcess()) {
            core.setCrashHandler(new CrashRelay(this));
            VirtualCore.get().initialize(new Initializer(this));
        }
    }

    public interface OperationCallback {
        void onFailure();
        void onSuccess();
    }


    public final void installApp(String packageName, OperationCallback callback) {
        ThreadUtils.runInBackground(new InstallTask(this, packageName, callback));
    }

    public static void uninstallApp(String packageName) {
        // Runs on the calling thread and reports no result.
        VirtualCore.get().uninstallPackage(packageName);
    }

    public final void launchApp(String packageName, OperationCallback callback) {
        // If the package is not installed, onFailure runs at once on the calling thread instead of
        // being posted to the main thread.
        if (!VirtualCore.get().isAppInstalled(packageName)) {
            callback.onFailure();
        } else {
            ThreadUtils.runInBackground(new LaunchTask(this, packageName, callback));
        }
    }
}

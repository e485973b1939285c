/*
 * Background step of requestModules: wraps the single callback in a list, posts it through
 * HttpClient.postModules and, when a callback exists, hands the result to the main thread as a
 * ModuleCallbackTask.
 */
package dorvovan.multiple.compte.http;

import com.ludashi.framework.utils.ThreadUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

final class ModuleRequestTask implements Runnable {

    private final HttpClient manager;
    /**
     * Package-private so ModuleCallbackTask can read the module name and report back.
     */
    final ModuleCallback callback;

    ModuleRequestTask(HttpClient manager, ModuleCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ModuleCallback[] array = {callback};
        ArrayList<ModuleCallback> caller = new ArrayList<>();
        Collections.addAll(caller, array);
        final JSONObject result = HttpClient.postModules(caller);
        // With no callback there is no one to report to, so the result is dropped.
        if (callback == null) {
            return;
        }
        ThreadUtil.runOnMainThread(new ModuleCallbackTask(this, result));
    }
}

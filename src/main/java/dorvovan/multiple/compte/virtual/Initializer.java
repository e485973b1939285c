/*
 * Hooks into VirtualCore's per-process setup. In a virtual app process it runs the default setup,
 * then injects HCallbackStub if that reports a bad environment. In the server process it does
 * nothing.
 */
package dorvovan.multiple.compte.virtual;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.hook.proxies.am.HCallbackStub;
import com.ludashi.framework.utils.log.Logger;

final class Initializer extends VirtualCore.VirtualInitializer {

    final SandboxManager manager;

    Initializer(SandboxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onVirtualProcess() {
        super.onVirtualProcess();
        if (HCallbackStub.getDefault().isEnvBad()) {
            try {
                // Any throwable from injection is logged and swallowed, so process setup carries
                // on.
                HCallbackStub.getDefault().inject();
            } catch (Throwable e) {
                Logger.log("onVirtualProcess", e);
            }
        }
    }

    @Override
    public final void onServerProcess() {
    }
}

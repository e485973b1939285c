/*
 * Queued by SuperBoostApplication.onCreate after AdManager.init has returned, and only when
 * AdPolicy.shouldInitMain() holds. It starts the async virtual app refresh, checks for updates and
 * registers AdManager's config callbacks.
 */
package dorvovan.multiple.compte.application;

import dorvovan.multiple.compte.ad.AdManager;
import dorvovan.multiple.compte.apps.VirtualAppManager;
import dorvovan.multiple.compte.update.UpdateManager;

/**
 * 延迟初始化任务：
 * <ol>
 *   <li>刷新虚拟应用</li>
 *   <li>检查更新</li>
 *   <li>注册广告配置回调</li>
 * </ol>
 */
final class DeferredInitTask implements Runnable {
    final SuperBoostApplication app;    // 所属应用实例

    DeferredInitTask(SuperBoostApplication application) {
        app = application;
    }

    @Override
    public final void run() {
        VirtualAppManager.getInstance().refreshAsync();
        // 检查更新
        UpdateManager.getInstance().checkUpdate();
        // The returned instance is discarded; registerConfigCallbacks is called statically.
        AdManager.getInstance();
        AdManager.registerConfigCallbacks();
    }
}

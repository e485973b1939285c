/*
 * Delayed AdMob counterpart of ShowInsertTask that shows the slot's cached interstitial, empties
 * the cache and then starts a new preload.
 */
package dorvovan.multiple.compte.ad;

import android.content.Context;

/**
 * 使用当前缓存插屏后重新预加载的延迟任务
 */
final class ReloadInsertTask implements Runnable {
    final AdmobAd slot;         // 所属供应商实例
    final Context context;      // 上下文

    ReloadInsertTask(AdmobAd slot, Context context) {
        this.slot = slot;
        this.context = context;
    }

    @Override
    public final void run() {
        // cachedInterstitial is read when the task runs, so it must still be set at that moment.
        slot.cachedInterstitial.loadedAd.show();
        slot.cachedInterstitial = null;
        slot.load(context, true);
    }
}

/*
 * Posted by AppnextAd.tryShow 300 ms after it finds a fresh cache. It shows that interstitial and
 * empties the cache so it cannot be shown twice.
 */
package dorvovan.multiple.compte.ad;

import android.content.Context;

/**
 * Appnext 插屏 - 先展示缓存，再预加载下一个插屏
 */
final class ShowInsertTask implements Runnable {
    final AppnextAd owner;      // 所属供应商实例
    final Context context;      // 上下文

    ShowInsertTask(AppnextAd owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        owner.cachedAd.interstitial.showAd();
        owner.cachedAd = null;
        // With the cache now null, load starts a new preload unless one is already in flight.
        owner.load(context, true);
    }
}

package dorvovan.multiple.compte.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import dorvovan.multiple.compte.util.stat.StatManager;

/**
 * AdMob插屏事件监听
 */
final class AdMobInsertListener extends AdListener {
    /** 所属供应商实例 */
    final AdmobAd outerSlot;
    /** 待缓存实例 */
    final InterstitialAd admobAd;
    /** 失败时尝试同场景Appnext预加载 */
    final boolean showOnFail;
    /** 上下文（用于链式预加载） */
    final Context context;

    AdMobInsertListener(AdmobAd slot, InterstitialAd interstitialAd, boolean showOnFail, Context context) {
        super();
        this.outerSlot = slot;
        this.admobAd = interstitialAd;
        this.showOnFail = showOnFail;
        this.context = context;
    }

    /**
     * Stores admobAd as the slot's cached interstitial, clears the slot's loading flag, then
     * reports the ad unit id.
     */
    @Override
    public final void onAdLoaded() {
        outerSlot.cachedInterstitial = new AdmobAd.CachedInterstitial(admobAd);
        AdmobAd.finishLoading(outerSlot);
        StatManager.getInstance().sendWithExtra("ad_preload_result", "admob_main_insert_done", outerSlot.adUnitId);
    }

    /**
     * The loading flag is cleared here too, as on success. The error code is reported as a string, and only
     * when showOnFail is set is an Appnext preload for the same sceneKey tried.
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        AdmobAd.finishLoading(outerSlot);
        StatManager.getInstance().sendWithExtra("ad_preload_result", "admob_main_insert_failed", String.valueOf(errorCode));

        if (showOnFail) {
            AdManager.getInstance();
            // A null placement for this scene skips the fallback. The fallback preload passes
            // false for its flag.
            String fallbackUnit = AdManager.getAppnextPlacement(outerSlot.sceneKey);
            if (fallbackUnit != null) {
                AdManager.getInstance().preloadAppnextInsert(context, fallbackUnit, outerSlot.sceneKey, false);
            }
        }
    }

    @Override
    public final void onAdOpened() {
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdLeftApplication() {
        StatManager.getInstance().sendWithExtra("ad_result", "admob_main_insert_click", outerSlot.adUnitId);
    }
}

/*
 * Final step of tryShow's direct load. The interstitial it created is shown the moment the SDK
 * reports it loaded, and it never enters the cache.
 */
package dorvovan.multiple.compte.ad;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdLoaded;

import dorvovan.multiple.compte.util.stat.StatManager;

/**
 * Appnext 插屏直接加载完成后立即展示
 */
final class AppnextLoadedCallback implements OnAdLoaded {
    final AppnextAd owner;
    final Interstitial interstitial;

    AppnextLoadedCallback(AppnextAd owner, Interstitial interstitial) {
        this.owner = owner;
        this.interstitial = interstitial;
    }

    @Override
    public final void adLoaded(String ad) {
        // The string passed in is ignored; the instance captured at construction is the one shown.
        interstitial.showAd();
        StatManager.getInstance().sendWithExtra("ad_result", "appnext_main_insert_show", owner.adUnitId);
    }
}

/*
 * Completes a successful preload from AppnextAd.load. It caches the interstitial with the current
 * time, which starts its 60-minute freshness window. It then clears the loading flag so tryShow
 * can find the ad and a later load can run.
 */
package dorvovan.multiple.compte.ad;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdLoaded;

import dorvovan.multiple.compte.util.stat.StatManager;

// ── Appnext 预加载监听 ──

final class PreloadLoadedCallback implements OnAdLoaded {
    final AppnextAd owner;
    final Interstitial interstitial;

    PreloadLoadedCallback(AppnextAd owner, Interstitial interstitial) {
        this.owner = owner;
        this.interstitial = interstitial;
    }

    @Override
    public final void adLoaded(String ad) {
        owner.cachedAd = new AppnextAd.CachedInterstitial(interstitial);
        owner.loading = false;
        StatManager.getInstance().sendWithExtra("ad_preload_result", "appnext_main_insert_done", owner.adUnitId);
    }
}

/*
 * Appnext ad slot in which banners load straight into a supplied BannerView, while interstitials
 * are kept as a preloaded cache that expires after 60 minutes. load() starts a preload guarded by
 * the loading flag. PreloadLoadedCallback fills cachedAd and clears the flag, and
 * PreloadErrorCallback clears it and may fall back to AdMob. tryShow() shows a fresh cached ad
 * through ShowInsertTask, which empties the cache and preloads again. For calls not made by the
 * user, it instead loads an interstitial and shows it as soon as it arrives.
 */
package dorvovan.multiple.compte.ad;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerView;

import dorvovan.multiple.compte.util.stat.StatManager;

import java.util.concurrent.TimeUnit;

/**
 * Appnext 供应商
 * <ul>
 *   <li>插屏：预加载缓存，过期(1h)后重新加载</li>
 * </ul>
 */
public final class AppnextAd extends AdBase {
    /** 预加载进行中标记 */
    boolean loading = false;
    /** 预加载持有的插屏（含创建时刻用于过期判断） */
    CachedInterstitial cachedAd;

    public AppnextAd(AdConstants.AdType adType, String adUnitId, String sceneKey) {
        super(adType, adUnitId, sceneKey, 3);
    }

    // ── AdBase 方法重写 ──

    @Override
    public final void render(View view) {
        // Only banner slots do anything here, and the view must be a BannerView or the cast throws
        // ClassCastException.
        if (adType == AdConstants.AdType.BANNER) {
            StatManager.getInstance().sendNormal("ad_result", "appnext_banner_loading", false);
            BannerView bannerView = (BannerView) view;
            bannerView.loadAd(new BannerAdRequest());
            bannerView.setBannerListener(new AppnextBannerListener(this));
        }
    }

    @Override
    public final boolean tryShow(Context context, boolean fromUser) {
        // Slots that are not interstitials report false without touching the cache.
        if (adType != AdConstants.AdType.INSERT) {
            return false;
        }
        boolean shown = false;

        // 有缓存且未过期 → 延迟后展示
        if (cachedAd != null && cachedAd.isFresh()) {
            // The Handler binds to the calling thread's Looper, so tryShow must run on a thread
            // that has one. ShowInsertTask reads cachedAd when it runs 300 ms later, not now.
            new Handler().postDelayed(new ShowInsertTask(this, context), 300L);
            StatManager.getInstance().sendWithExtra("ad_result", "appnext_main_insert_show", adUnitId);
            shown = true;
        } else if (!fromUser) {
            load(context, true);
        }

        if (!shown) {
            // A user call with no fresh cache ends here with false, and nothing is loaded.
            if (fromUser) {
                return false;
            }
            StatManager.getInstance().sendWithExtra("ad_result", "appnext_main_insert_loading", adUnitId);
            // This interstitial is never cached; AppnextLoadedCallback shows it as soon as the SDK
            // reports it loaded.
            Interstitial interstitial = new Interstitial(context, adUnitId);
            interstitial.setOnAdLoadedCallback(new AppnextLoadedCallback(this, interstitial));
            interstitial.setOnAdClickedCallback(new AppnextClickCallback(this));
            interstitial.setOnAdErrorCallback(new AppnextErrorCallback(this));
            interstitial.loadAd();
        }

        // 按广告位记录展示
        if (AdConstants.AppnextPlacements.mainInsertPlacement.equals(adUnitId)) {
            AdManager.getInstance();
            AdManager.markMainInsertShown();
        } else if (AdConstants.AppnextPlacements.vappSplashPlacement.equals(adUnitId)) {
            AdManager.getInstance();
            AdManager.markVappSplashShown();
        } else if (AdConstants.AppnextPlacements.bgScreenOnPlacement.equals(adUnitId)) {
            AdManager.getInstance();
            AdManager.markBgScreenOnShown();
        }
        return true;
    }

    @Override
    public final synchronized void load(Context context, boolean fromAutoTrigger) {
        // Returns at once while a preload is running. Only the preload callbacks clear the flag,
        // so a load that never calls back blocks later ones.
        if (adType != AdConstants.AdType.INSERT || loading) {
            return;
        }
        // A fresh cached ad suppresses the preload entirely.
        if (cachedAd == null || !cachedAd.isFresh()) {
            loading = true;
            StatManager.getInstance().sendWithExtra("ad_preload_result", "appnext_main_insert_loading", adUnitId);
            Interstitial interstitial = new Interstitial(context, adUnitId);
            interstitial.setOnAdLoadedCallback(new PreloadLoadedCallback(this, interstitial));
            interstitial.setOnAdClickedCallback(new PreloadClickCallback(this));
            // fromAutoTrigger is passed on and decides whether a failure falls back to an AdMob
            // preload.
            interstitial.setOnAdErrorCallback(new PreloadErrorCallback(this, fromAutoTrigger, context));
            interstitial.loadAd();
        }
    }

    /**
     * 缓存的插屏实例（记录创建时刻用于过期判断）
     */
    static final class CachedInterstitial {
        Interstitial interstitial;
        /**
         * Wall-clock time of construction, which is when PreloadLoadedCallback caches the ad.
         */
        long loadedAt;

        public CachedInterstitial(Interstitial ad) {
            this.interstitial = ad;
            this.loadedAt = System.currentTimeMillis();
        }

        public final boolean isFresh() {
            // The comparison is strict, so an ad cached 59 minutes ago is fresh and one cached
            // exactly 60 minutes ago is not.
            return System.currentTimeMillis() - loadedAt < TimeUnit.MINUTES.toMillis(60L);
        }
    }
}

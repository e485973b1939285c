/*
 * Turns Appnext banner events into statistics. Errors are sent with the SDK's error message, and
 * impressions and clicks are sent as plain events.
 */
package dorvovan.multiple.compte.ad;

import com.appnext.banners.BannerListener;
import com.appnext.core.AppnextError;

import dorvovan.multiple.compte.util.stat.StatManager;

// ── Appnext Banner 监听 ──

final class AppnextBannerListener extends BannerListener {
    final AppnextAd owner;

    AppnextBannerListener(AppnextAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(AppnextError error) {
        super.onError(error);
        StatManager.getInstance().sendWithExtra("ad_result", "appnext_banner_failed", error.getErrorMessage());
    }

    @Override
    public final void onAdLoaded(String ad) {
        // Load completion sends no statistic; the banner counts as shown only when adImpression
        // fires.
        super.onAdLoaded(ad);
    }

    @Override
    public final void adImpression() {
        super.adImpression();
        StatManager.getInstance().sendNormal("ad_result", "appnext_banner_show", false);
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        StatManager.getInstance().sendNormal("ad_result", "appnext_banner_click", false);
    }
}

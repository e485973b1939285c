/*
 * Reports failures of tryShow's direct interstitial load with the SDK's error string. It leaves
 * the loading flag alone, since that path never sets it, and tries no fallback.
 */
package dorvovan.multiple.compte.ad;

import com.appnext.core.callbacks.OnAdError;

import dorvovan.multiple.compte.util.stat.StatManager;

final class AppnextErrorCallback implements OnAdError {
    final AppnextAd owner;

    AppnextErrorCallback(AppnextAd owner) {
        this.owner = owner;
    }

    @Override
    public final void adError(String err) {
        StatManager.getInstance().sendWithExtra("ad_result", "appnext_main_insert_failed", err);
    }
}

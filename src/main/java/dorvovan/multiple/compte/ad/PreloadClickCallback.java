/*
 * Reports clicks on a preloaded Appnext interstitial with the slot's unit id, under the same event
 * name as the direct-load click callback.
 */
package dorvovan.multiple.compte.ad;

import com.appnext.core.callbacks.OnAdClicked;

import dorvovan.multiple.compte.util.stat.StatManager;

final class PreloadClickCallback implements OnAdClicked {
    final AppnextAd owner;

    PreloadClickCallback(AppnextAd owner) {
        this.owner = owner;
    }

    @Override
    public final void adClicked() {
        StatManager.getInstance().sendWithExtra("ad_result", "appnext_main_insert_click", owner.adUnitId);
    }
}

/*
 * Reports clicks on an Appnext interstitial loaded directly by tryShow, tagged with the owning
 * slot's unit id.
 */
package dorvovan.multiple.compte.ad;

import com.appnext.core.callbacks.OnAdClicked;

import dorvovan.multiple.compte.util.stat.StatManager;

// ── Appnext 插屏直接加载的点击监听 ──

final class AppnextClickCallback implements OnAdClicked {
    final AppnextAd owner;

    AppnextClickCallback(AppnextAd owner) {
        this.owner = owner;
    }

    @Override
    public final void adClicked() {
        // Uses the same event name as PreloadClickCallback, so the statistics do not tell the two
        // load paths apart.
        StatManager.getInstance().sendWithExtra("ad_result", "appnext_main_insert_click", owner.adUnitId);
    }
}

/*
 * Handles a failed Appnext preload started by AppnextAd.load. It clears the slot's loading flag so
 * a later load can start and reports the error. When the load was auto-triggered, it also asks
 * AdManager to preload the AdMob unit for the same scene.
 */
package dorvovan.multiple.compte.ad;

import android.content.Context;

import com.appnext.core.callbacks.OnAdError;

import dorvovan.multiple.compte.util.stat.StatManager;

/**
 * Appnext 预加载错误 — 尝试同场景 AdMob 备用
 */
final class PreloadErrorCallback implements OnAdError {
    final AppnextAd owner;
    final boolean showOnFail;
    final Context context;

    PreloadErrorCallback(AppnextAd owner, boolean showOnFail, Context context) {
        this.owner = owner;
        this.showOnFail = showOnFail;
        this.context = context;
    }

    @Override
    public final void adError(String err) {
        // Cleared before anything else, because load() refuses to start while this flag is set.
        owner.loading = false;
        StatManager.getInstance().sendWithExtra("ad_preload_result", "appnext_main_insert_failed", err);

        if (showOnFail) {
            AdManager.getInstance();
            String admobId = AdManager.getAdmobUnit(owner.sceneKey);
            // A scene with no AdMob unit gets no fallback.
            if (admobId != null) {
                AdManager.getInstance().preloadAdmobInsert(context, admobId, owner.sceneKey, false);
            }
        }
    }
}

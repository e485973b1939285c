/*
 * Stand-in for the Appnext ad service's banner listener (an ad service, not rebuilt here). The app
 * extends it; the banner calls onAdLoaded and adImpression when shown, onAdClicked on a click and
 * onError when the load fails.
 */
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {

    public void onError(AppnextError error) {
    }

    public void onAdLoaded(String ad) {
    }

    public void adImpression() {
    }

    public void onAdClicked() {
    }
}

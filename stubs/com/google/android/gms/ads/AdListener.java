/*
 * Stand-in for the AdMob service's ad listener (an ad service, not rebuilt here). The app extends
 * it. onAdLoaded: loaded; onAdFailedToLoad: the load failed with that code; onAdOpened: the ad
 * opened (a banner on its click, an interstitial when shown); onAdClosed: closed;
 * onAdLeftApplication: a click that leaves for the advertiser.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}

/*
 * Stand-in for the AdMob service's ad listener (obfuscated name a_2; an ad service, not rebuilt
 * here). The app extends it. a(): loaded; a(int): the load failed with that code; b(): the ad
 * opened (a banner on its click, an interstitial when shown); c(): closed; d(): a click that
 * leaves for the advertiser.
 */
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}

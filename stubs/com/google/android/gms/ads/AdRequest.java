/*
 * Stand-in for the AdMob service's ad request and its Builder (an ad service, not rebuilt here).
 * The app builds it without options.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

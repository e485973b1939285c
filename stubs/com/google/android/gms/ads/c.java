/*
 * Stand-in for the AdMob service's ad request and its builder a_2 (obfuscated names; an ad
 * service, not rebuilt here). The app builds it without options.
 */
package com.google.android.gms.ads;

public class c {

    public static class a_2 {

        public c a() {
            return new c();
        }
    }
}

/*
 * Stand-in for the AdMob service's set-up entry (an ad service, not rebuilt here). The stand-in
 * ads need no set-up, so initialize only takes the call.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}

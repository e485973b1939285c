/*
 * Stand-in for the AdMob service's set-up entry (obfuscated name aiu; an ad service, not rebuilt
 * here). The stand-in ads need no set-up, so a(context, id) only takes the call.
 */
package com.google.android.gms.internal;

import android.content.Context;

public class aiu {

    private static final aiu INSTANCE = new aiu();

    public static aiu a() {
        return INSTANCE;
    }

    public void a(Context context, String applicationId) {
    }
}

/*
 * Stand-in for the Appnext ad service's entry point (an ad service, not rebuilt here). The
 * stand-in ads need no set-up, so init only takes the call.
 */
package com.appnext.base;

import android.content.Context;

public class Appnext {

    public static void init(Context context) {
    }
}

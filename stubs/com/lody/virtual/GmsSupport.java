/*
 * Stand-in for the virtual engine's class of the same name (com.lody.virtual, a host program that
 * is not rebuilt here): only the member this app reads.
 */
package com.lody.virtual;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class GmsSupport {

    /** Google's own service and store packages, which are not offered for cloning. */
    public static final Set<String> GOOGLE = new HashSet<>(Arrays.asList(
            "com.android.vending",
            "com.google.android.gms",
            "com.google.android.gsf",
            "com.google.android.gsf.login",
            "com.google.android.play.games"));

    private GmsSupport() {
    }
}

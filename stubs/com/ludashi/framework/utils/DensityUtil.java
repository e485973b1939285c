/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp to pixels with the display's density, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

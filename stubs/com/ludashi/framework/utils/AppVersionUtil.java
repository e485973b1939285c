/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils;

import android.content.Context;

public final class AppVersionUtil {

    private AppVersionUtil() {
    }

    /** This app's versionName from the package manager, or "" when it can't be read. */
    public static String getVersionName() {
        Context context = ContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}

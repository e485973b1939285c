/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils;

public final class PackageUtil {

    private PackageUtil() {
    }

    public static boolean isInstalled(String packageName) {
        try {
            return ContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}

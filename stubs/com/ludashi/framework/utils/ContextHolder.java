/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils;

import android.content.Context;

public final class ContextHolder {

    private static Context context;

    private ContextHolder() {
    }

    static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}

/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils;

import android.content.Context;

public final class FrameworkContext {

    private FrameworkContext() {
    }

    /** Hands the application context to the framework's helpers (through ContextHolder). */
    public static void init(Context context) {
        ContextHolder.setContext(context);
    }
}

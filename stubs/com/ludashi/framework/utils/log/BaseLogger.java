/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils.log;

import android.util.Log;

public final class BaseLogger {

    private BaseLogger() {
    }

    /** Writes a finished line to android.util.Log. */
    public static class Handler {
        void write(LogConfig.Level level, String tag, String line) {
            Log.println(level.priority, tag, line);
        }
    }
}

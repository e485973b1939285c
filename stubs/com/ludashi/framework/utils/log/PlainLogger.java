/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils.log;

import android.util.Log;

public final class PlainLogger {

    private PlainLogger() {
    }

    /** Joins a call's parts with spaces; a Throwable gives its stack trace. */
    public static class Handler {
        String format(Object... msgs) {
            StringBuilder sb = new StringBuilder();
            for (Object msg : msgs) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
            }
            return sb.toString();
        }
    }
}

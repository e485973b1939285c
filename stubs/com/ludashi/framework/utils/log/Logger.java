/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils.log;

public final class Logger {

    private Logger() {
    }

    public static void log(String tag, Object... msgs) {
        LogConfig.log(LogConfig.Level.DEBUG, tag, msgs);
    }
}

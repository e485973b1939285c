/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils.log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(String tag, Object... msgs) {
        LogConfig.log(LogConfig.Level.DEBUG, tag, msgs);
    }

    public static void warn(String tag, Object... msgs) {
        LogConfig.log(LogConfig.Level.WARN, tag, msgs);
    }

    public static void error(String tag, Object... msgs) {
        LogConfig.log(LogConfig.Level.ERROR, tag, msgs);
    }

    /** A line under the configured tag alone. */
    public static void log(String msg) {
        LogConfig.log(LogConfig.Level.DEBUG, null, msg);
    }
}

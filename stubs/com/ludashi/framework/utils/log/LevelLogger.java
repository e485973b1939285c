/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils.log;

public final class LevelLogger {

    private LevelLogger() {
    }

    /** Lets through messages at the given level and above. */
    public static class Handler {
        private final LogConfig.Level minLevel;

        public Handler(LogConfig.Level minLevel) {
            this.minLevel = minLevel;
        }

        boolean accepts(LogConfig.Level level) {
            return level.compareTo(minLevel) >= 0;
        }
    }
}

/*
 * Stand-in for the outside framework class of the same name (com.ludashi.framework, not served):
 * only the members this app calls, written from its callers.
 */
package com.ludashi.framework.utils.log;

import android.util.Log;

/**
 * Logging set-up. The calls between reset and apply stage a configuration (reset keeps the
 * default handlers, disabled); apply makes it the one in use and start opens the output. Until
 * the first reset every message goes to android.util.Log under the tag "LogUtil".
 */
public final class LogConfig {

    public enum Level {
        DEBUG(Log.DEBUG), WARN(Log.WARN), ERROR(Log.ERROR);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    /** One whole configuration; the one in use is never changed, only replaced. */
    private static final class Setup {
        String tag = "LogUtil";
        boolean enabled = true;
        BaseLogger.Handler base = new BaseLogger.Handler();
        PlainLogger.Handler plain = new PlainLogger.Handler();
        LevelLogger.Handler level;
    }

    private static Setup staged = new Setup();
    private static volatile Setup active = staged;
    private static volatile boolean started = true;

    private LogConfig() {
    }

    public static synchronized void reset() {
        staged = new Setup();
        staged.enabled = false;
        started = false;
    }

    public static synchronized void setTag(String tag) {
        staged.tag = tag;
    }

    public static synchronized void setBaseHandler(BaseLogger.Handler handler) {
        staged.base = handler;
    }

    public static synchronized void enable() {
        staged.enabled = true;
    }

    public static synchronized void addPlainHandler(PlainLogger.Handler handler) {
        staged.plain = handler;
    }

    public static synchronized void addLevelHandler(LevelLogger.Handler handler) {
        staged.level = handler;
    }

    public static synchronized void apply() {
        active = staged;
    }

    public static void start() {
        started = true;
    }

    static void log(Level level, String tag, Object... msgs) {
        Setup setup = active;
        if (!started || !setup.enabled || (setup.level != null && !setup.level.accepts(level))) {
            return;
        }
        String text = setup.plain.format(msgs);
        setup.base.write(level, setup.tag, tag == null ? text : "[" + tag + "] " + text);
    }
}

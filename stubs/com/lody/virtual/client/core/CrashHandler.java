/*
 * Stand-in for the virtual engine's interface of the same name (com.lody.virtual, a host program
 * that is not rebuilt here).
 */
package com.lody.virtual.client.core;

public interface CrashHandler {

    void handleUncaughtException(Thread thread, Throwable ex);
}

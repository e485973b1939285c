/*
 * Stand-in for the virtual engine's class of the same name (com.lody.virtual, a host program that
 * is not rebuilt here). The stand-in engine hooks nothing, so its environment is never bad and
 * there is nothing to inject.
 */
package com.lody.virtual.client.hook.proxies.am;

public class HCallbackStub {

    private static final HCallbackStub INSTANCE = new HCallbackStub();

    public static HCallbackStub getDefault() {
        return INSTANCE;
    }

    public boolean isEnvBad() {
        return false;
    }

    public void inject() {
    }
}

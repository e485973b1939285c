/*
 * Stand-in for the virtual engine's class of the same name (com.lody.virtual, a host program that
 * is not rebuilt here): starts an activity through the VirtualCore stand-in.
 */
package com.lody.virtual.client.ipc;

import android.content.Intent;

import com.lody.virtual.client.core.VirtualCore;

public class VActivityManager {

    private static final VActivityManager INSTANCE = new VActivityManager();

    public static VActivityManager get() {
        return INSTANCE;
    }

    public void startActivity(Intent intent, int userId) {
        VirtualCore.get().startActivity(intent, userId);
    }
}

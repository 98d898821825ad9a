/*
 * Starts the Vungle SDK once for all Vungle adapters. The Vungle stand-in of this build has no start
 * call of its own (its ads load when asked), so a start succeeds at once (the base's start).
 */
package com.ads.adapters;

public class VungleSdkManager extends AdSdkInitializer {
    private static final VungleSdkManager INSTANCE = new VungleSdkManager();

    private VungleSdkManager() {
        TAG = "VungleSdkManager ";
    }

    public static VungleSdkManager getInstance() {
        return INSTANCE;
    }
}

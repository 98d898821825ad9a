/*
 * Starts the Mintegral SDK once for all Mintegral adapters. The Mintegral stand-in of this build has no start
 * call of its own (its ads load when asked), so a start succeeds at once (the base's start).
 */
package com.ads.adapters;

public class MintegralSdkManager extends AdSdkInitializer {
    private static final MintegralSdkManager INSTANCE = new MintegralSdkManager();

    private MintegralSdkManager() {
        TAG = "MintegralSdkManager ";
    }

    public static MintegralSdkManager getInstance() {
        return INSTANCE;
    }
}

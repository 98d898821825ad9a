/*
 * Starts the Bigo SDK once for all Bigo adapters. The Bigo stand-in of this build has no start
 * call of its own (its ads load when asked), so a start succeeds at once (the base's start).
 */
package com.ads.adapters;

public class BigoSdkManager extends AdSdkInitializer {
    private static final BigoSdkManager INSTANCE = new BigoSdkManager();

    private BigoSdkManager() {
        TAG = "BigoSdkManager ";
    }

    public static BigoSdkManager getInstance() {
        return INSTANCE;
    }
}

/*
 * Starts the Line SDK once for all Line adapters. The Line stand-in of this build has no start
 * call of its own (its ads load when asked), so a start succeeds at once (the base's start).
 */
package com.ads.adapters;

public class LineSdkManager extends AdSdkInitializer {
    private static final LineSdkManager INSTANCE = new LineSdkManager();

    private LineSdkManager() {
        TAG = "LineSdkManager ";
    }

    public static LineSdkManager getInstance() {
        return INSTANCE;
    }
}

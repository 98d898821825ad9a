/*
 * Starts the Odeeo SDK once for all Odeeo adapters. The Odeeo stand-in of this build has no start
 * call of its own (its ads load when asked), so a start succeeds at once (the base's start).
 */
package com.ads.adapters;

public class OdeeoSdkManager extends AdSdkInitializer {
    private static final OdeeoSdkManager INSTANCE = new OdeeoSdkManager();

    private OdeeoSdkManager() {
        TAG = "OdeeoSdkManager ";
    }

    public static OdeeoSdkManager getInstance() {
        return INSTANCE;
    }
}

/*
 * Starts the AppLovin MAX SDK once for the MAX adapters. The MAX stand-in of this build has no
 * start call of its own (its ads load when asked), so a start succeeds at once (the base's start);
 * MAX starts with the first request (InitAtRequest).
 */
package com.ads.adapters;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinSdkInit extends AdSdkInitializer {
    private static final AppLovinSdkInit INSTANCE = new AppLovinSdkInit();

    private AppLovinSdkInit() {
        TAG = "AppLovinSdkInit ";
    }

    public static AppLovinSdkInit getInstance() {
        return INSTANCE;
    }

    /** MAX may be started by a request. */
    public boolean InitAtRequest() {
        return true;
    }

    public AppLovinSdk getApplovinSdk(Context context) {
        return AppLovinSdk.getInstance(context);
    }
}

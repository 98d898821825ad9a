// Stand-in for the AppLovin MAX SDK: only the members this project calls.
// Base of a custom mediation adapter; the stand-in SDK runs no mediation, so only adapters call it.
package com.applovin.mediation.adapters;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk sdk;

    protected MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    protected void d(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    protected void log(String message) {
        Log.i(getClass().getSimpleName(), message);
    }

    protected Context getApplicationContext() {
        return sdk.getApplicationContext();
    }
}

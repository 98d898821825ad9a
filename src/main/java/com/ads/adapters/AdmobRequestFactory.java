/*
 * Builds the AdMob ad requests of the AdMob adapters, and names AdMob's own network as the
 * responses report it (ADMOB_ADAPTER_NAME), to tell AdMob's own ads from mediated ones.
 */
package com.ads.adapters;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import config.AdzConfig2;
import utils.LogUtil;

public class AdmobRequestFactory {
    public static final String ADMOB_ADAPTER_NAME = "AdMob";
    private static final AdmobRequestFactory INSTANCE = new AdmobRequestFactory();

    public static AdmobRequestFactory getInstance() {
        return INSTANCE;
    }

    public AdRequest getRequest(Context context, Bundle extras, String unitId) {
        LogUtil.LogDByDebug("AdMob request for unit " + unitId + (extras == null ? "" : " extras " + extras));
        return new AdRequest.Builder().build();
    }

    public AdRequest getRequestWithBundle(Context context, Bundle extras, AdzConfig2 adzConfig, String unitId) {
        return getRequest(context, extras, unitId);
    }
}

// Stand-in for the Dravivan ads SDK: only the members this project calls.
// The SDK's event reports are written to the log only.
package com.dravivan.sdk.ad.utils;

import android.util.Log;

public final class AdsUtil {
    private static final String TAG = "DravivanAdsUtil";

    private AdsUtil() {
    }

    public static void reportEventWithAdapter(String placementId, int eventId, int adType, String mediation) {
        Log.d(TAG, "event " + eventId + " placement " + placementId + " type " + adType + " via " + mediation);
    }

    public static void reportErrorEventWithAdapter(String placementId, int eventId, int adType, String mediation, String message) {
        Log.d(TAG, "error event " + eventId + " placement " + placementId + " type " + adType + " via " + mediation + ": " + message);
    }

    public static void reportInitEventWithAdapter(int eventId, String mediation, String appKey, String message) {
        Log.d(TAG, "init event " + eventId + " app " + appKey + " via " + mediation + ": " + message);
    }
}

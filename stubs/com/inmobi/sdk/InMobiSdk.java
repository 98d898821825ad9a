// Stand-in for the InMobi SDK: only the members this project calls.
// init answers success (no error) after the delay; the consent object and age flag are kept in memory.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

import standin.AdNetworkStandIn;

public final class InMobiSdk {
    private static JSONObject consent;
    private static boolean ageRestricted;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consentObject, SdkInitializationListener listener) {
        consent = consentObject;
        AdNetworkStandIn.later(() -> listener.onInitializationComplete(null));
    }

    public static void setIsAgeRestricted(boolean restricted) {
        ageRestricted = restricted;
    }
}

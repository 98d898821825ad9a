// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
// Every stand-in ad is served by Google itself: adapter class name "AdMob", a fresh response id.
package com.google.android.gms.ads;

import standin.AdNetworkStandIn;

public final class ResponseInfo {
    private final String responseId = AdNetworkStandIn.newId("admob-response");

    public String getMediationAdapterClassName() {
        return "AdMob";
    }

    public String getResponseId() {
        return responseId;
    }
}

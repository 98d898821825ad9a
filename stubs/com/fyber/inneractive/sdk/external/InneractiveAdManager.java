// Stand-in for the Fyber (DT Exchange) Marketplace SDK: only the members this project calls.
// initialize answers SUCCESSFULLY after the delay; consent and COPPA flags are kept in memory.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

import standin.AdNetworkStandIn;

public final class InneractiveAdManager {
    private static Boolean gdprConsent;
    private static boolean coppaApplies;

    private InneractiveAdManager() {
    }

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        AdNetworkStandIn.later(() -> listener.onFyberMarketplaceInitialized(
                OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY));
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void currentAudienceAppliesToCoppa() {
        coppaApplies = true;
    }
}

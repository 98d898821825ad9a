// Stand-in for the AppLovin MAX SDK: only the members this project calls.
// Every stand-in ad is filled by AppLovin itself ("AppLovin") and earns the stand-in eCPM / 1000 USD.
package com.applovin.mediation;

import standin.AdNetworkStandIn;

public final class MaxAd {
    private final String networkPlacement;
    private final double revenue = AdNetworkStandIn.revenuePerImpression();

    public MaxAd(String adUnitId) {
        networkPlacement = adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    /** Revenue of one impression in USD. */
    public double getRevenue() {
        return revenue;
    }

    public String getRevenuePrecision() {
        return "estimated";
    }
}

// Stand-in for the TradPlus ads SDK: only the members this project calls.
// Every stand-in ad is filled by TradPlus' own source at the stand-in eCPM (USD per 1000, as text).
package com.tradplus.ads.base.bean;

import standin.AdNetworkStandIn;

public class TPAdInfo {
    public String adNetworkId = "0";
    public String adSourceName = "TradPlus";
    public String adSourceId;
    public String ecpm = String.valueOf(AdNetworkStandIn.getEcpm());
    public String ecpmPrecision = "estimated";
    public boolean isBiddingNetwork;
    public String networkType = "stand-in";

    public TPAdInfo(String adUnitId) {
        adSourceId = adUnitId;
    }

    @Override
    public String toString() {
        return "TPAdInfo{" + adSourceName + ", " + adSourceId + ", ecpm " + ecpm + "}";
    }
}

// Stand-in for the Odeeo audio ads SDK: only the members this project calls.
// The ad's eCPM is the stand-in eCPM (USD per 1000 impressions).
package io.odeeo.sdk.callbackData;

import standin.AdNetworkStandIn;

public class AdData {
    private final String placementId;
    private final double eCPM = AdNetworkStandIn.getEcpm();

    public AdData(String placementId) {
        this.placementId = placementId;
    }

    public double getECPM() {
        return eCPM;
    }

    @Override
    public String toString() {
        return "AdData{" + placementId + ", eCPM " + eCPM + "}";
    }
}

// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
// The value of one impression in micros of USD; the stand-in gives its eCPM / 1000 with unknown precision (0).
package com.google.android.gms.ads;

import standin.AdNetworkStandIn;

public final class AdValue {
    private final long valueMicros;
    private final int precisionType;

    private AdValue(long valueMicros, int precisionType) {
        this.valueMicros = valueMicros;
        this.precisionType = precisionType;
    }

    /** The value of one impression at the stand-in's eCPM. */
    public static AdValue ofOneImpression() {
        return new AdValue(Math.round(AdNetworkStandIn.revenuePerImpression() * 1_000_000), 0);
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }
}

// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The stand-in's no-fill answer. */
    public static LoadAdError noFill() {
        return new LoadAdError(standin.AdNetworkStandIn.NO_FILL_CODE, standin.AdNetworkStandIn.NO_FILL_MESSAGE, "com.google.android.gms.ads");
    }
}

// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
// A request carries nothing the stand-in reads.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

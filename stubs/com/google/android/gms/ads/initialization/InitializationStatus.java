// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
    private final boolean mediationAdaptersStarted;

    public InitializationStatus(boolean mediationAdaptersStarted) {
        this.mediationAdaptersStarted = mediationAdaptersStarted;
    }

    @Override
    public String toString() {
        return "initialized, mediation adapters started: " + mediationAdaptersStarted;
    }
}

// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public final class MediationRewardedAdConfiguration {
    private final Bundle serverParameters;

    public MediationRewardedAdConfiguration(Bundle serverParameters) {
        this.serverParameters = serverParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}

// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public final class MediationConfiguration {
    private final Bundle serverParameters;

    public MediationConfiguration(Bundle serverParameters) {
        this.serverParameters = serverParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}

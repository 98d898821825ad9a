// Stand-in for the old Google Consent SDK (com.google.ads.consent): only the members this project
// calls. The device counts as outside the EEA: every update answers onUpdated(false).
package com.google.ads.consent;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        Log.d("ConsentStandIn", "consent info updated for " + Arrays.toString(publisherIds) + ", outside the EEA");
        listener.onUpdated(false);
    }
}

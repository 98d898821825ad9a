// Stand-in for the helper of the Dravivan custom adapter for AppLovin MAX: only the members this
// project calls (DravivanCustomMediationAdapter).
package com.dravivan.sdk;

import android.content.Context;

import com.applovin.mediation.adapter.MaxAdapterError;

final class Utils {
    private Utils() {
    }

    /** The stand-in SDK keeps no consent state, so there is nothing to pass on. */
    static void updateConsentStatus(Context context) {
    }

    static MaxAdapterError toMaxLoadError(int dravivanErrorCode) {
        return new MaxAdapterError(dravivanErrorCode, "Dravivan load error " + dravivanErrorCode);
    }
}

// Stand-in for the Moloco ads SDK: only the members this project calls (other com.moloco.sdk classes are in src/main/java).
// The mediation details are not used by the stand-in: the ad loads with the bid response alone.
package com.moloco.sdk.adapter;

import android.content.Context;

import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;

public final class AdLoadExtensionsKt {
    private AdLoadExtensionsKt() {
    }

    public static void loadAd(AdLoad ad, Context context, AdFormatType adFormatType, String adUnitId, String bidResponse,
                              String mediationName, String mediationVersion, AdLoad.Listener listener,
                              MediationType mediationType, String extra) {
        ad.load(bidResponse, listener);
    }
}

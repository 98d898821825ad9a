// Stand-in for the Moloco ads SDK: only the members this project calls (other com.moloco.sdk classes are in src/main/java).
package com.moloco.sdk.publisher;

public interface AdLoad {
    /** Loads the ad; called through AdLoadExtensionsKt.loadAd. */
    void load(String bidResponse, Listener listener);

    interface Listener {
        void onAdLoadSuccess(MolocoAd molocoAd);

        void onAdLoadFailed(MolocoAdError molocoAdError);
    }
}

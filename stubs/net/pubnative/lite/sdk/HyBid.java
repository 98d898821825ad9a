// Stand-in for the HyBid (Verve / PubNative) ads SDK: only the members this project calls.
// initialize answers success after the delay; the COPPA flag is kept in memory.
package net.pubnative.lite.sdk;

import android.app.Application;

import standin.AdNetworkStandIn;

public final class HyBid {
    private static boolean coppaEnabled;

    private HyBid() {
    }

    public static void initialize(String appToken, Application application, InitialisationListener listener) {
        AdNetworkStandIn.later(() -> {
            if (listener != null) {
                listener.onInitialisationFinished(true);
            }
        });
    }

    public static void setCoppaEnabled(boolean enabled) {
        coppaEnabled = enabled;
    }

    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }
}

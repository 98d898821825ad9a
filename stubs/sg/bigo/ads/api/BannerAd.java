// Stand-in for the Bigo Ads SDK: only the members this project calls.
// The banner's view reports onAdImpression to the interaction listener once attached to a window.
// The SDK is given no Context by its callers, so the view is made with the running Application.
package sg.bigo.ads.api;

import android.view.View;
import android.widget.FrameLayout;

import standin.AdNetworkStandIn;

public class BannerAd {
    private final View adView = new FrameLayout(AdNetworkStandIn.appContext());
    private final String creativeId = AdNetworkStandIn.newId("bigo-creative");
    private final AdBid bid = new AdBid();
    private AdInteractionListener interactionListener;
    private boolean destroyed;

    BannerAd(String slotId) {
        AdNetworkStandIn.impressionWhenAttached(adView, () -> {
            if (!destroyed && interactionListener != null) {
                interactionListener.onAdImpression();
            }
        }, () -> {
            if (!destroyed && interactionListener != null) {
                interactionListener.onAdClicked();
            }
        });
    }

    public View adView() {
        return destroyed ? null : adView;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public AdBid getBid() {
        return bid;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}

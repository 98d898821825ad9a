// Stand-in for the Odeeo audio ads SDK: only the members this project calls.
// A new unit loads at once: onAvailabilityChanged(true, ...) (false when Odeeo is set to no-fill)
// after the delay. showAd plays the audio ad once: show and impression, then close.
package io.odeeo.sdk;

import android.app.Activity;

import io.odeeo.sdk.callbackData.AdData;
import io.odeeo.sdk.callbackData.ImpressionData;

import standin.AdNetworkStandIn;

public class AdUnit {
    private final String placementId;
    private final AdListener listener;
    private AdData adData;
    private int iconSizeDp;
    private AdPosition.IconPosition iconPosition;
    private int xOffsetDp;
    private int yOffsetDp;

    public AdUnit(Activity activity, PlacementType placementType, AdListener listener, String placementId) {
        this.placementId = placementId;
        this.listener = listener;
        AdNetworkStandIn.answerLoad(AdNetworkStandIn.ODEEO, () -> {
            adData = new AdData(placementId);
            listener.onAvailabilityChanged(true, adData);
        }, () -> listener.onAvailabilityChanged(false, new AdData(placementId)));
    }

    public void setIconSize(int sizeDp) {
        iconSizeDp = sizeDp;
    }

    public void setIconPosition(AdPosition.IconPosition position, int xOffsetDp, int yOffsetDp) {
        iconPosition = position;
        this.xOffsetDp = xOffsetDp;
        this.yOffsetDp = yOffsetDp;
    }

    public boolean isAdAvailable() {
        return adData != null;
    }

    public boolean isAdCached() {
        return adData != null;
    }

    public void showAd() {
        AdData shown = adData;
        if (shown == null) {
            listener.onShowFailed(placementId, ErrorShowReason.NoAd, "No ad is available");
            return;
        }
        adData = null;
        AdNetworkStandIn.showFullScreen(() -> {
            listener.onShow();
            listener.onImpression(new ImpressionData(shown));
        }, null, () -> listener.onClose(CloseReason.AdCompleted), listener::onClick);
    }

    public enum PlacementType {
        AudioIconAd
    }

    public enum ErrorShowReason {
        NoAd
    }

    public enum CloseReason {
        AdCompleted
    }

    public enum StateChangeReason {
    }
}

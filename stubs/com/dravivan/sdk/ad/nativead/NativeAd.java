// Stand-in for the Dravivan ads SDK: only the members this project calls.
// A still-image native ad. Once registered with registerViewForInteraction and attached to a window
// it reports onAdDisplayed.
package com.dravivan.sdk.ad.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dravivan.sdk.ad.nativead.view.MediaView;

import java.util.List;

import standin.AdNetworkStandIn;

public class NativeAd {
    private final String placementId;
    private final NativeAdListener listener;
    private boolean destroyed;

    NativeAd(String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public String getHeadline() {
        return "Stand-in native ad";
    }

    public String getBody() {
        return "An ad of the Dravivan stand-in for " + placementId;
    }

    public String getCallToAction() {
        return "Open";
    }

    /** The media: a plain image. */
    public Drawable getMediaContent() {
        return new ColorDrawable(Color.DKGRAY);
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, List<View> clickableViews) {
        AdNetworkStandIn.impressionWhenAttached(adView, () -> {
            if (!destroyed && listener != null) {
                listener.onAdDisplayed(placementId);
            }
        }, () -> {
            if (!destroyed && listener != null) {
                listener.onAdClicked(placementId);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}

// Stand-in for the Google Mobile Ads SDK: only the members this project calls.
// setNativeAd registers the ad: when this view is attached to a window the ad reports its impression.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdNetworkStandIn;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView view) {
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setNativeAd(NativeAd nativeAd) {
        AdNetworkStandIn.impressionWhenAttached(this, nativeAd::recordImpression, nativeAd::recordClick);
    }
}

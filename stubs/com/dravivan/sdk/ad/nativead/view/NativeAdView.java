// Stand-in for the Dravivan ads SDK: only the members this project calls.
package com.dravivan.sdk.ad.nativead.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.dravivan.sdk.ad.nativead.NativeAd;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}

// Stand-in for the Dravivan ads SDK: only the members this project calls.
package com.dravivan.sdk.ad.banner;

import android.view.View;

import com.dravivan.sdk.ad.utils.error.Error;

public abstract class BannerAdListener {
    public void onBannerAdReady(String placementId, View bannerView) {
    }

    public void onBannerAdFailed(String placementId, Error error) {
    }

    public void onBannerAdShow(String placementId) {
    }

    public void onBannerAdShowFailed(String placementId, Error error) {
    }

    public void onBannerAdClicked(String placementId) {
    }

    public void onBannerAdClosed(String placementId) {
    }
}

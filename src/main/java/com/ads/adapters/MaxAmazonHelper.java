/*
 * Amazon bids in MAX interstitials. This build has no Amazon SDK, so a MAX interstitial gets no
 * Amazon bid; the unit is only logged.
 */
package com.ads.adapters;

import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;

import config.AdzConfig2;
import utils.LogUtil;

public class MaxAmazonHelper {
    private static final MaxAmazonHelper INSTANCE = new MaxAmazonHelper();

    public static MaxAmazonHelper getInstance() {
        return INSTANCE;
    }

    public void addMaxAmazonInterstitial(Context context, AdzConfig2 adzConfig, MaxInterstitialAd ad) {
        LogUtil.LogDByDebug("no Amazon bid for MAX interstitial of " + adzConfig.adzCode);
    }
}

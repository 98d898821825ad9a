/*
 * MAX ad settings of the slot config, and how a shown MAX ad was loaded. The MAX stand-in of
 * this build takes no floor price or retry setting, so those are only logged.
 */
package com.ads.adapters;

import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.Map;

import config.AdzConfig;
import utils.LogUtil;

public class MaxAdHelper {
    /** 2: loaded after its timeout, 1: loaded on a retry, 0: loaded at the first request. */
    public static int getShowType(int reqOpzRule, int reLoadTime, boolean timeOutSuccess) {
        return timeOutSuccess ? 2 : reLoadTime > 0 ? 1 : 0;
    }

    public static void setIntBackFloorPriceToMax(MaxInterstitialAd ad, double floorPrice) {
        LogUtil.LogDByDebug("MAX interstitial floor price " + floorPrice);
    }

    public static void setInterstitialAutoRetry(int reqOpzRule, Map<String, String> customParams, MaxInterstitialAd ad, AdzConfig adPlatConfig, String adzCode) {
        LogUtil.LogDByDebug("MAX interstitial " + adzCode + " retry rule " + reqOpzRule);
    }
}

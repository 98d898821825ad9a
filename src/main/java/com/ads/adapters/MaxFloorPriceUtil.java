/*
 * The floor price of a MAX app-open (hot splash) ad. The MAX stand-in of this build takes no
 * floor price, so it is only logged.
 */
package com.ads.adapters;

import com.applovin.mediation.ads.MaxAppOpenAd;

import utils.LogUtil;

public class MaxFloorPriceUtil {
    public static void setHotSplashBackFloorPriceToMax(MaxAppOpenAd ad, double floorPrice) {
        LogUtil.LogDByDebug("MAX app open floor price " + floorPrice);
    }
}

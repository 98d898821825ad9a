/*
 * Starts the TradPlus SDK once for all TradPlus adapters (the TradPlus stand-in of this build has
 * no start call of its own, so a start succeeds at once), and names the TradPlus child placement
 * an ad came from.
 */
package com.ads.adapters;

import com.tradplus.ads.base.bean.TPAdInfo;

public class TradPlusSdkManager extends AdSdkInitializer {
    private static final TradPlusSdkManager INSTANCE = new TradPlusSdkManager();

    private TradPlusSdkManager() {
        TAG = "TradPlusSdkManager ";
    }

    public static TradPlusSdkManager getInstance() {
        return INSTANCE;
    }

    /** The child placement (ad source unit) of a TradPlus ad in a slot of type adzType. */
    public String getTpPlacementId(TPAdInfo info, int adzType) {
        return info == null ? "" : info.adSourceId;
    }
}

/*
 * Holds the TradPlus C2S ads that answered after their request timed out, by key, until their
 * deadline, so the next request of the same unit can take them.
 */
package com.ads.adapters;

import java.util.HashMap;
import java.util.Map;

public class TradplusAdsManager {
    private static final Map<String, TradplusAdsCache> ADS = new HashMap<>();

    public static synchronized TradplusAdsCache getTradplusAds(String key) {
        return ADS.get(key);
    }

    public static synchronized void putTradplusAds(String key, TradplusAdsCache cache) {
        ADS.put(key, cache);
    }

    public static synchronized void removeTradplusAds(String key) {
        ADS.remove(key);
    }
}

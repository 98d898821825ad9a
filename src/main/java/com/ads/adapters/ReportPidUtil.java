/*
 * The unit a MAX ad's revenue is reported under: the network unit that filled it, as the ad
 * names it.
 */
package com.ads.adapters;

import com.applovin.mediation.MaxAd;

import config.AdzConfig2;

public class ReportPidUtil {
    public static String getReportPid(MaxAd ad, AdzConfig2 adzConfig, boolean bidding) {
        return ad.getNetworkPlacement();
    }
}

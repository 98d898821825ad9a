/*
 * Adapter that hands Mintegral SDK start-up and privacy updates to the shared MintegralSdkManager
 * and reports the platform ids it serves.
 */
package com.ads.adapters;

import android.app.Application;

public class MintegralAdapter extends AdSdkAdapterBase {
    private static final String MTG_DELAY_INIT_KEY = "mtg_initsdk_delay";

    public static final int[] PLAT_IDS = new int[]{
            661,
            804,
            789,
            821,
            136,
            240,
            241,
            326,
            327,
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String s) {
        // When specialDelayInit answers true for this key, no initialization happens here.
        if (specialDelayInit(MTG_DELAY_INIT_KEY)) {
            return;
        }
        MintegralSdkManager.getInstance().initSDK(application, s, null);
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy states are only forwarded once the SDK reports it is initialized; before that
        // the call does nothing.
        if (MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().updatePrivacyStates();
        }
    }
}

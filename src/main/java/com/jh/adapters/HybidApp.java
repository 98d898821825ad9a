/*
 * Registers HyBid with the host under platform ids 814 and 851, and forwards app-level
 * initialisation and privacy updates to the shared HybidInitManager.
 */
package com.jh.adapters;

import android.app.Application;

import androidx.annotation.Keep;

@Keep
public class HybidApp extends OKdUq {

    public static final int[] PLAT_IDS = new int[]{HybidBannerAdapter.ADPLAT_ID,HybidBannerAdapter.ADPLAT_C2S_ID};

    @Override
    public void updatePrivacyStates() {
        // Privacy states are pushed only once isInit() reports true.
        if (HybidInitManager.getInstance().isInit()){
            HybidInitManager.getInstance().updatePrivacyStates();
        }
    }

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application context, String appId) {
        HybidInitManager.getInstance().initSDK(context, appId, null);
    }

    @Override
    public boolean isFastApp() {
        return true;
    }
}

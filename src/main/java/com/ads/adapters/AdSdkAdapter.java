/*
 * Declares the platform ids it covers and routes SDK initialization and privacy-state updates to
 * UnityInitManager; privacy updates are skipped until that manager reports it is initialized.
 */
package com.ads.adapters;

import android.app.Application;

public class AdSdkAdapter extends AdSdkAdapterBase {
    public static final int[] PLAT_IDS = {642, 244};


    @Override
    public void updatePrivacyStates() {
        if (UnityInitManager.getInstance().isInit()) {
            UnityInitManager.getInstance().updatePrivacyStates();
        }
    }

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application app, String appId) {
        UnityInitManager.getInstance().initSDK(app, appId.split(",")[0], null);
    }
}

/*
 * Registers the LINE interstitial platform id and initializes the LINE SDK with the application
 * and a given string, passing no init listener.
 */
package com.ads.adapters;

import android.app.Application;

public class LineAdsSdkProvider extends AdSdkAdapterBase {
    public static final int[] PLAT_IDS = new int[]{
            LineInterstitial.ADPLAT_ID,
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String st) {
        LineSdkManager.getInstance().initSDK(application, st, null);
    }

    @Override
    public boolean isFastApp() {
        return true;
    }
}

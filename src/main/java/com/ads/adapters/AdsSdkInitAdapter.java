/*
 * Initializes the ad SDK for the platform ids in PLAT_IDS by passing the application and the raw
 * config string to the SDK manager's initSDK, with null as the last argument.
 */
package com.ads.adapters;

import android.app.Application;

//广告sdk初始化
public class AdsSdkInitAdapter extends AdSdkAdapterBase {
    public static final int[] PLAT_IDS = new int[]{256, 257, 258, 259};
    public static final int CONFIG_APP_KEY = 0;
    public static final int CONFIG_LENGTH = 2;

    public static final int CONFIG_PLACEMENT_ID = 1;
    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String configParams) {

        DravivanSdkManager.getInstance().initSDK(application, configParams, null);
    }

}

/*
 * The ads module's service, as the start tasks and the statistics hub reach it through the
 * ProviderRegistry (AdsManagerHelper): start-up in its stages, the consent dialog, and the game
 * events that set the ad scene.
 */
package com.common.route.ads;

import android.app.Application;
import android.content.Context;

public interface AdsManagerProvider {
    void initAdsInAllProcess(Application application);

    void initAds(Context context);

    void initAdsAfterColdLaunch(Context context);

    void showCustomizeUmp();

    void onNewEvent(String eventName);

    void onEnterGame(String gameName);

    void modeLevel(String eventName, String level);
}

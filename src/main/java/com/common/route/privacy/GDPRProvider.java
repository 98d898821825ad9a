/*
 * The GDPR consent service: region and consent state, and the consent forms at launch and in game.
 */
package com.common.route.privacy;

import android.content.Context;

public interface GDPRProvider {
    void init(Context context);

    boolean isSatisfiedGDPREngagement();

    boolean isUseUmp();

    int getGDPRStateCode(Context context);

    boolean isAllowShowPersonalAds(Context context);

    boolean locationInEeaOrUnknown();

    void showGDPRInApp(Context context, int parentCode, String msg, NewGDPRDelegate delegate);

    void showGDPRInLauncher(Context context, NewGDPRDelegate delegate);

    boolean canCollectDataInEEA(Context context);

    boolean canUsePrivacyDataInEEA(Context context);

    boolean isAlreadyAgreedGDPR();

    void setUmpResultListener(UmpResultListener umpResultListener);

    boolean isShowingGDPRDialog();
}

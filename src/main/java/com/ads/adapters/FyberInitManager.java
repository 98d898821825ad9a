/*
 * Starts the Fyber marketplace SDK as an AdSdkInitializer singleton and applies GDPR consent once
 * it is ready. The consent value depends on isExecuteStableGDPR and on ConsentManager's EEA and
 * personal-ads answers. The final value is logged, and the SDK's status is always passed to
 * OnInitSuccess afterwards. updatePrivacyStates forwards the age restriction to setChildDirected.
 */
package com.ads.adapters;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

import utils.AgeRestrictionConfig;
import gdpr.GdprHelper;
import utils.GdprConfig;

public class FyberInitManager extends AdSdkInitializer {
    public static volatile FyberInitManager instance;

    private FyberInitManager() {
        TAG = "FyberInitManager ";
    }

    public static FyberInitManager getInstance() {
        if (instance == null) {
            synchronized (FyberInitManager.class) {
                if (instance == null) {
                    instance = new FyberInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        final Context ctx = context;
        // Consent is applied inside the init callback, so the SDK is already initialized when
        // setGdprConsent runs.
        InneractiveAdManager.initialize(context, FIRSTID, new OnFyberMarketplaceInitializedListener() {
            @Override
            public void onFyberMarketplaceInitialized(FyberInitStatus fyberInitStatus) {
                boolean hasConsent = true;
                // When the check applies, EEA users get consent set from their personal-ads
                // choice. Outside the check, consent is set to true.
                if(isExecuteStableGDPR(ctx)){
                boolean isEea = GdprHelper.getInstance().isLocationInEur(ctx);
                boolean isAllow = GdprHelper.getInstance().getUserConsent(ctx);
                if(isEea){
                    if(isAllow){
                        hasConsent = true;
                        InneractiveAdManager.setGdprConsent(hasConsent);
                    }else {
                        hasConsent = false;
                        InneractiveAdManager.setGdprConsent(hasConsent);
                    }
                }else {
                    // For users outside the EEA under the check, setGdprConsent is not called; the
                    // false value is only logged.
                    hasConsent = false;
                }
                }else {
                    hasConsent = true;
                    InneractiveAdManager.setGdprConsent(hasConsent);
                }
                log( " UmpDialogUtil setHasUserConsent "+hasConsent
                        +" getGDPRCustom "+ GdprConfig.getInstance().getGDPRCustom()
                        + " isLocationEea " + GdprHelper.getInstance().isLocationInEur(ctx));

                OnInitSuccess(fyberInitStatus);
            }
        });
    }

    //单独设置儿童标签
    public void setChildDirected(boolean isChild) {

        // Only an under-age user triggers the COPPA call; false leaves the SDK's audience setting
        // as it was.
        if (isChild) {

            InneractiveAdManager.currentAudienceAppliesToCoppa();

        }
    }

    //更新隐私
    @Override
    public void updatePrivacyStates() {
        boolean isUnderage = AgeRestrictionConfig.isAgeRestrictedUser(); // whether the user is under age
        setChildDirected(isUnderage);
    }
}

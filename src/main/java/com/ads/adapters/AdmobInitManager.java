/*
 * Starts the Google Mobile Ads SDK through a single shared AdSdkInitializer and sets its
 * child-directed tag. initPlatforSDK first asks admobMediationAutoInit whether every ad-zone
 * config in AdManager allows mediation auto-init. If any config does not, adapter initialization
 * is turned off before MobileAds.initialize is called, and the SDK's completion status is passed
 * to OnInitSuccess. updatePrivacyStates reads the age restriction and passes it to
 * setChildDirected.
 */
package com.ads.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import config.AdzConfig2;
import manager.AdManager;
import utils.AgeRestrictionConfig;

public class AdmobInitManager extends AdSdkInitializer {

    public static volatile AdmobInitManager instance;

    private AdmobInitManager() {
        TAG = "AdmobInitManager ";
    }

    /**
     * Uses double-checked creation, so only the first caller builds the instance and every later
     * call returns the same one.
     */
    public static AdmobInitManager getInstance() {
        if (instance == null) {
            synchronized (AdmobInitManager.class) {
                if (instance == null) {
                    instance = new AdmobInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // The Mobile Ads SDK only honours disabling mediation adapter initialization if it is
        // called before initialize, so this order must be kept.
        if (!admobMediationAutoInit()) {
            MobileAds.disableMediationAdapterInitialization(context);
        }
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                OnInitSuccess(initializationStatus);
            }
        });
    }

    public void setChildDirected(boolean isChild) {
        // The builder starts from the current request configuration, so only the child-directed
        // tag changes and any other settings already applied are kept.
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        if (isChild) {
            builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
        } else {
            builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE);
        }
        MobileAds.setRequestConfiguration(builder.build());
    }

    @Override
    public void updatePrivacyStates() {
        boolean isUnderage = AgeRestrictionConfig.isAgeRestrictedUser(); // whether the user is under age
        setChildDirected(isUnderage); // setting Google SDK
    }

    /**
     * Returns false as soon as any config has the flag at 0, and true only when all have it set.
     * For example, flags 1, 1, 0 give false. An empty config map gives true.
     */
    private boolean admobMediationAutoInit() {
        for (AdzConfig2 adzConfig2 : AdManager.getInstance().adzConfigs.values()) {
            if (adzConfig2.admobMediationAutoInit == 0) {
                return false;
            }
        }
        return true;
    }

}

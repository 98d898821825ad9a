/*
 * Singleton InitListeners subclass for Unity Ads. Before initialising, initPlatforSDK writes GDPR
 * consent metadata, then calls UnityAds.initialize with the inherited FIRSTID. The outcome is
 * forwarded to OnInitSuccess or OnInitFaile, and the last failure is kept for getError and
 * getMessage. updatePrivacyStates writes the child-directed flag, taken from the age restriction,
 * to Unity metadata.
 */
package com.ads.adapters;

import android.content.Context;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import app.user.UserAppHelper;
import utils.AgeRestrictionConfig;
import gdpr.GdprHelper;
import utils.GdprConfig;

public class UnityInitManager extends AdSdkInitializer {

    /**
     * Null until an initialisation fails; a later success does not reset it.
     */
    private UnityAds.UnityAdsInitializationError mError = null;
    private String mMessage;

    private static final String CHILD_DIRECTED_DATA_KEY = "user.nonbehavioral";
    private UnityInitManager() {

        TAG = "UnityInitManager ";
    }

    public static volatile UnityInitManager instance;

    /**
     * Created lazily on first use, with a check inside a class lock so that concurrent first calls
     * create only one instance.
     */
    public static UnityInitManager getInstance() {
        if (instance == null) {
            synchronized (UnityInitManager.class) {
                if (instance == null) {
                    instance = new UnityInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        boolean hasConsent;
        // There are three outcomes. If the stable GDPR flow applies and the user is in the EEA,
        // consent follows isAllowPersonalAds. If it applies but the user is outside the EEA, no
        // metadata is written. If it does not apply, consent true is written.
        if (isExecuteStableGDPR(ctx)) {
            boolean islocationEea = GdprHelper.getInstance().isLocationInEur(ctx);
            boolean allowPersonalAds = GdprHelper.getInstance().getUserConsent(ctx);
            if (islocationEea) {
                MetaData gdprMetaData = new MetaData(ctx);
                if (allowPersonalAds) {
                    hasConsent = true;
                    gdprMetaData.set("gdpr.consent", true);
                } else {
                    hasConsent = false;
                    gdprMetaData.set("gdpr.consent", false);
                }
                gdprMetaData.commit();
            } else {
                // Nothing is committed in this case; hasConsent is used only in the log.
                hasConsent = false;
            }
        } else {
            MetaData gdprMetaData = new MetaData(ctx);
            hasConsent = true;
            gdprMetaData.set("gdpr.consent", true);
            gdprMetaData.commit();
        }
        log(" UmpDialogUtil setHasUserConsent " + hasConsent + " getGDPRCustom " + GdprConfig.getInstance().getGDPRCustom() + " isLocationEea " + GdprHelper.getInstance().isLocationInEur(ctx));
        UnityAds.initialize(ctx, FIRSTID, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                OnInitSuccess("");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                // The failure is stored both in the inherited initErrorMsg and in the fields read
                // by getError and getMessage before listeners are told.
                initErrorMsg = message;
                mError = error;
                mMessage = message;
                OnInitFaile(initErrorMsg);
            }
        });
    }

    public void setChildDirected(boolean isChild, Context ctx) {
        // A null context writes no metadata.
        if (ctx != null) {
            MetaData privacyMetaData = new MetaData(ctx);
            privacyMetaData.set(CHILD_DIRECTED_DATA_KEY, isChild);
            privacyMetaData.commit();
        }
    }

    public UnityAds.UnityAdsInitializationError getError() {
        return mError;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public void updatePrivacyStates() {
        // Age-restricted users are marked as child-directed, using the current app as the metadata
        // context.
        boolean isChild = AgeRestrictionConfig.isAgeRestrictedUser();
        setChildDirected(isChild, UserAppHelper.curApp());
    }
}

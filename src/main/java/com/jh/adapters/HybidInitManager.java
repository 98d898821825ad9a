/*
 * Keeps one lazily created HyBid initialiser shared by the HyBid adapters. initPlatforSDK gets an
 * Application from the context and starts HyBid with the base class's FIRSTID, calling
 * OnInitSuccess when HyBid's listener fires. Privacy updates map the age-restricted flag onto
 * HyBid's COPPA setting.
 */
package com.jh.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import net.pubnative.lite.sdk.HyBid;

import w3.ZTG;

public class HybidInitManager extends yFiV{

    static volatile HybidInitManager instance;

    private HybidInitManager(){
        super.TAG = "HybidInitManager ";
    }

    public static HybidInitManager getInstance(){
        // The outer test skips locking once the instance exists, and the inner test keeps two
        // racing threads from each creating one.
        if (instance == null){
            synchronized (HybidInitManager.class){
                if (instance == null){
                    instance = new HybidInitManager();
                }
            }
        }
        return instance;
    }

    public void initPlatforSDK(Context context) {
        // If the context is neither an Activity nor an Application, null is passed to HyBid.
        Application application = null;
        if (context instanceof Activity) {
            application = ((Activity) context).getApplication();
        } else if (context instanceof Application) {
            application = (Application) context;
        }

        HyBid.initialize(super.FIRSTID, application, new HyBid.InitialisationListener() {
            @Override
            public void onInitialisationFinished(boolean b) {
                // Success is reported whatever boolean HyBid passes.
                OnInitSuccess("");
            }
        });
    }

    @Override
    public void setChildDirected(boolean isChildDirected){
        HyBid.setCoppaEnabled(isChildDirected);
    }

    @Override
    public void updatePrivacyStates() {
        int tagForUnderAge = ZTG.isAgeRestrictedUser() ? 1 : 0;
        setChildDirected(tagForUnderAge == 1);
    }
}

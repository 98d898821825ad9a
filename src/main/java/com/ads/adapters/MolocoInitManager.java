/*
 * A lazily created singleton that initializes the Moloco SDK within the AdSdkInitializer
 * framework. initPlatforSDK builds init params from the context, FIRSTID and a MediationInfo, then
 * routes the SDK's status callback to OnInitSuccess or OnInitFaile. Call setMediationInfo before
 * initPlatforSDK for it to take effect; otherwise a MediationInfo with an empty name is created
 * and kept.
 */
package com.ads.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.moloco.sdk.publisher.Initialization;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoInitStatus;
import com.moloco.sdk.publisher.MolocoInitializationListener;
import com.moloco.sdk.publisher.init.MolocoInitParams;

public class MolocoInitManager extends AdSdkInitializer {

    /**
     * Created by the double-checked locking in getInstance.
     */
    private static volatile MolocoInitManager instance = null;
    private MediationInfo mediationInfo;

    /**
     * Private, so instances come only from getInstance; it sets the inherited TAG.
     */
    private MolocoInitManager() {
        TAG = "MolocoInitManager ";
    }

    public static MolocoInitManager getInstance() {
        if (instance == null) {
            synchronized (MolocoInitManager.class) {
                if (instance == null) {
                    instance = new MolocoInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // Created once and reused by every later init call.
        if (mediationInfo == null) {
            mediationInfo = new MediationInfo("");
        }
        MolocoInitParams molocoInitParams = new MolocoInitParams(context, FIRSTID, mediationInfo);
        Moloco.initialize(molocoInitParams, new MolocoInitializationListener() {

            @Override
            public void onMolocoInitializationStatus(@NonNull MolocoInitStatus molocoInitStatus) {
                // Any status other than SUCCESS is treated as failure, and its description is
                // passed on.
                if (molocoInitStatus.getInitialization() == Initialization.SUCCESS) {
                    OnInitSuccess(molocoInitStatus);
                } else {
                    OnInitFaile(molocoInitStatus.getDescription());
                }
            }
        });
    }

    /**
     * Replaces the stored info, which affects only later initPlatforSDK calls.
     */
    public void setMediationInfo(MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }
}

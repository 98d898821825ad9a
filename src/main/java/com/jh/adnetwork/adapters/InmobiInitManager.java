/*
 * Keeps a single InMobi manager that starts the InMobi SDK on the main thread with a GDPR consent
 * object and reports the result through the inherited OnInitSuccess and OnInitFaile calls. The
 * consent object is shared state: setConsetObject can replace it, and initInmobiSDK adds GDPR keys
 * to it for EEA users before passing it to InMobiSdk.init. The manager also holds at most one
 * banner adapter, finishing the previous one whenever a new one is registered.
 */
package com.jh.adnetwork.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AgeRestrictionUtil;
import utils.LogUtil;
import utils.PrivacyUtil;

public class InmobiInitManager extends SdkInitCallback {

    public static volatile InmobiInitManager instance;

        private JSONObject consentObject = new JSONObject();

    /**
     * Holds only the most recently registered banner adapter.
     */
    private volatile AdAdapterBase inmobiBannerLoadAdapter = null;
    private InmobiInitManager(){
        TAG = "InmobiInitManager ";
    }
    public static InmobiInitManager getInstance() {
        // Double-checked creation; the field is volatile, so the lock guards the first construction
        // and readers see a fully constructed instance.
        if(instance == null){
            synchronized (InmobiInitManager.class) {
                if (instance == null) {
                    instance = new InmobiInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * The old adapter is finished before the new one is stored. Passing the adapter already stored
     * finishes it and then stores it again.
     */
    public void destroyLastAndSetCurrentAdapter(AdAdapterBase currentAdapter) {
        LogUtil.LogDByDebug("------Inmobi Banner inmobiBannerLoadAdapter " + inmobiBannerLoadAdapter);
        if (inmobiBannerLoadAdapter != null) {
            inmobiBannerLoadAdapter.finish();
            inmobiBannerLoadAdapter = null;
        }
        inmobiBannerLoadAdapter = currentAdapter;
    }

    @Override
    public void initPlatforSDK(final Context ctx) {
        // InMobiSdk.init is always run on the main thread, either directly or by posting to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initInmobiSDK(ctx);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initInmobiSDK(ctx);
                }
            });

        }
    }

    private void initInmobiSDK(Context ctx) {
        boolean isEea = PrivacyUtil.getInstance().isLocationEea(ctx);
        boolean isConsent = PrivacyUtil.getInstance().isAllowPersonalAds(ctx);
        // Consent keys are added only for EEA users; for other users the object is sent as it
        // stands, which may still hold keys from an earlier call or from setConsetObject.
        if(isEea){
            try {
                if(isConsent)
                    consentObject.put("gdpr_consent_available", true);
                else
                    consentObject.put("gdpr_consent_available", false);

                consentObject.put("gdpr","1");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        // FIRSTID comes from the base class and is passed to InMobi as the account id.
        InMobiSdk.init(ctx, FIRSTID,consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                if (error == null) {
                    OnInitSuccess("");
                } else {
                    // The error message is stored before the failure is forwarded, so it is
                    // readable when OnInitFaile runs.
                    initErrorMsg = error.getMessage();
                    OnInitFaile(error);
                }
            }
        });
    }

    @Override
    public void updatePrivacyStates() {
        // Passes the app-wide age restriction flag to InMobi.
        boolean isAgeRestrictedUser = AgeRestrictionUtil.isAgeRestrictedUser();
        setChildDirected(isAgeRestrictedUser);
    }

    /**
     * 设置是否儿童
     * @param directed 是否
     */
    public void setChildDirected(boolean directed) {
        InMobiSdk.setIsAgeRestricted(directed);
    }

    /**
     * The replacement object is what the next initialization sends, with GDPR keys added to it for
     * EEA users.
     */
    public void setConsetObject(JSONObject object){
        this.consentObject = object;
    }
}

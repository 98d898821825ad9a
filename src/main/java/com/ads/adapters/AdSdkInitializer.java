/*
 * Base of the per-network SDK start-up singletons. The first initSDK call keeps the network's
 * first id (FIRSTID), passes the consent and child-directed flags (updatePrivacyStates) and starts
 * the network (initPlatforSDK); callers that come while it starts wait, and every listener hears
 * the outcome once (OnInitSuccess / OnInitFaile). After a success later callers are answered at
 * once; after a failure the next call tries again.
 */
package com.ads.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import utils.LogUtil;

public abstract class AdSdkInitializer {
    public interface AdapterInitListener {
        void onInitSucceed(Object result);

        void onInitFail(Object error);
    }

    public String TAG = "AdSdkInitializer ";
    public String FIRSTID = "";
    public String initErrorMsg = "";
    private volatile boolean init;
    private boolean initing;
    private final List<AdapterInitListener> listeners = new ArrayList<>();

    /** Starts the network; a network whose SDK needs no start call is started at once. */
    public void initPlatforSDK(Context context) {
        OnInitSuccess("");
    }

    public void initSDK(Context context, String id, AdapterInitListener listener) {
        synchronized (this) {
            if (init) {
                if (listener != null) {
                    listener.onInitSucceed("");
                }
                return;
            }
            if (listener != null) {
                listeners.add(listener);
            }
            if (initing) {
                return;
            }
            initing = true;
            FIRSTID = id;
        }
        log("initSDK " + id);
        updatePrivacyStates();
        initPlatforSDK(context);
    }

    public boolean isInit() {
        return init;
    }

    public void OnInitSuccess(Object result) {
        log("init success");
        for (AdapterInitListener listener : finish(true)) {
            listener.onInitSucceed(result);
        }
    }

    public void OnInitFaile(String error) {
        log("init fail " + error);
        for (AdapterInitListener listener : finish(false)) {
            listener.onInitFail(error);
        }
    }

    private synchronized List<AdapterInitListener> finish(boolean success) {
        init = success;
        initing = false;
        List<AdapterInitListener> waiting = new ArrayList<>(listeners);
        listeners.clear();
        return waiting;
    }

    /** Hands the consent and age flags to the network; networks that take them override it. */
    public void updatePrivacyStates() {
    }

    /** True when the consent flow applies to this build, so the network gets the user's GDPR answer. */
    public boolean isExecuteStableGDPR(Context context) {
        return true;
    }

    public void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }
}

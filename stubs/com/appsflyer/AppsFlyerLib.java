// Stand-in for the AppsFlyer SDK (AppsFlyerLib): only the members this project calls.
// It sends nothing: it logs what it is given with android.util.Log and answers success.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerStandIn";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** This install's AppsFlyer id, made on first use. */
    private String appsFlyerUid;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    private void record(String what) {
        Log.d(TAG, what);
    }

    /**
     * The conversion listener is ignored, so no attribution data ever arrives, unlike the SDK.
     */
    public void init(String devKey, Object conversionListener, Context context) {
        record("init devKey=" + devKey);
    }

    /**
     * Answers onSuccess at once, on the caller's thread, with nothing sent; logEvent below does
     * the same.
     */
    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        record("start devKey=" + devKey);
        listener.onSuccess();
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        record("logEvent " + eventName + " " + eventValues);
        listener.onSuccess();
    }

    /**
     * Kept only in memory, so each process gets a new id; the SDK keeps one per install.
     */
    public String getAppsFlyerUID(Context context) {
        if (appsFlyerUid == null) {
            appsFlyerUid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getMostSignificantBits());
        }
        return appsFlyerUid;
    }

    public void setCustomerUserId(String customerUserId) {
        record("setCustomerUserId " + customerUserId);
    }

    public void setCustomerIdAndLogSession(String customerUserId, Context context) {
        record("setCustomerIdAndLogSession " + customerUserId);
    }

    public void waitForCustomerUserId(boolean wait) {
        record("waitForCustomerUserId " + wait);
    }

    public void updateServerUninstallToken(Context context, String token) {
        record("updateServerUninstallToken " + token);
    }

    public void setHost(String hostPrefix, String hostName) {
        record("setHost " + hostPrefix + " " + hostName);
    }

    public void setLogLevel(AFLogger.LogLevel logLevel) {
        record("setLogLevel " + logLevel);
    }

    public void setDebugLog(boolean debugLog) {
        record("setDebugLog " + debugLog);
    }

    public void enableTCFDataCollection(boolean enable) {
        record("enableTCFDataCollection " + enable);
    }

    public void setConsentData(AppsFlyerConsent consent) {
        record("setConsentData " + consent);
    }

    public void setCollectIMEI(boolean collect) {
        record("setCollectIMEI " + collect);
    }

    public void setCollectAndroidID(boolean collect) {
        record("setCollectAndroidID " + collect);
    }

    public void setCollectOaid(boolean collect) {
        record("setCollectOaid " + collect);
    }

    public void setImeiData(String imei) {
        record("setImeiData " + imei);
    }

    public void setAndroidIdData(String androidId) {
        record("setAndroidIdData " + androidId);
    }
}

/*
 * Firebase Analytics and Remote Config as FirebaseHelper reaches them.
 */
package com.common.route.statistic.firebase;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public interface FirebaseProvider {
    void fireConfigInit();

    void firebaseInit(Context applicationContext);

    /**
     * Config values come back as a String whatever their kind, so callers parse numbers or flags
     * themselves.
     */
    String getFireConfigValue(String key);

    void onEventBundle(String eventName, Bundle bundle);

    /**
     * The map form of event logging; onEventBundle takes an Android Bundle instead.
     */
    void onEventMap(String eventName, Map<String, Object> params);

    void setDMAConsent();

    void setUserProperty(String name, String value);
}

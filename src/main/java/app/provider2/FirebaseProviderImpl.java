/*
 * The FirebaseProvider CoreRouteLoader registers, over Firebase Analytics and Remote Config.
 * Map properties become Bundle values of their own type where a Bundle has one, text otherwise.
 */
package app.provider2;

import android.content.Context;
import android.os.Bundle;

import com.common.route.statistic.firebase.FirebaseProvider;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

import app.common.Logger2;
import app.user.UserAppHelper;
import consent.ConsentHelper;

public class FirebaseProviderImpl implements FirebaseProvider {

    /**
     * The analytics instance is looked up again on each call, always for the current app.
     */
    private FirebaseAnalytics analytics() {
        return FirebaseAnalytics.getInstance(UserAppHelper.curApp());
    }

    @Override
    public void fireConfigInit() {
        // The task that fetchAndActivate returns is ignored, so getFireConfigValue returns
        // whatever values are active at the time of the call.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    @Override
    public void firebaseInit(Context applicationContext) {
        Logger2.LogD("COM-FirebaseProvider", "firebaseInit");
        // getInstance is called only to create the analytics instance; the return value is not
        // used.
        FirebaseAnalytics.getInstance(applicationContext);
    }

    @Override
    public String getFireConfigValue(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    @Override
    public void onEventBundle(String eventName, Bundle bundle) {
        analytics().logEvent(eventName, bundle);
    }

    @Override
    public void onEventMap(String eventName, Map<String, Object> params) {
        Bundle bundle = new Bundle();
        // Null params still log the event, with an empty Bundle.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // The order of these checks matters: Integer and Long are tested before Number so
                // they keep their exact type. Any other Number, such as 3.5f, is stored as the
                // double 3.5.
                if (value instanceof Integer) {
                    bundle.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(entry.getKey(), (Long) value);
                } else if (value instanceof Number) {
                    bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(entry.getKey(), (Boolean) value);
                } else {
                    // Anything else is stored as its String.valueOf text, so a null value is
                    // stored as the text "null".
                    bundle.putString(entry.getKey(), String.valueOf(value));
                }
            }
        }
        analytics().logEvent(eventName, bundle);
    }

    @Override
    public void setDMAConsent() {
        // Analytics collection is switched on only when ConsentHelper allows data collection for
        // the current app, and switched off otherwise.
        analytics().setAnalyticsCollectionEnabled(ConsentHelper.canCollectDataInEEA(UserAppHelper.curApp()));
    }

    @Override
    public void setUserProperty(String name, String value) {
        analytics().setUserProperty(name, value);
    }
}

/*
 * Static facade over the Firebase analytics and messaging providers held in ProviderRegistry. Each
 * call looks up its provider and does nothing when none is registered, so callers need no null
 * checks. The analytics provider is cached after a successful lookup, while the messaging provider
 * is fetched anew on every call.
 */
package app.statistic;

import android.content.Context;
import android.os.Bundle;

import com.common.route.statistic.firebase.FCMProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import registry.ProviderRegistry;
import app.user.UserAppHelper;
import java.util.HashMap;
import java.util.Map;

public class FirebaseHelper {
    /**
     * A null lookup result is stored too but checked again, so the lookup repeats on each call
     * until a provider is registered.
     */
    private static FirebaseProvider firebaseProvider;

    private static FirebaseProvider getFirebaseProvider() {
        if(null == firebaseProvider) {
            firebaseProvider = ProviderRegistry.getInstance().getSingleProvider(FirebaseProvider.class);
        }
        return firebaseProvider;
    }

    public static void fcmInit() {
        FCMProvider fcmProvider = ProviderRegistry.getInstance().getSingleProvider(FCMProvider.class);
        if(fcmProvider != null) {
            fcmProvider.fcmInit();
        }
    }

    public static void fireConfigInit() {
        FirebaseProvider fireBaseProvider = getFirebaseProvider();
        if(fireBaseProvider != null) {
            fireBaseProvider.fireConfigInit();
        }
    }

    public static void firebaseInit(Context applicationContext) {
        FirebaseProvider fireBaseProvider = getFirebaseProvider();
        if(fireBaseProvider != null) {
            fireBaseProvider.firebaseInit(applicationContext);
        }
    }

    /**
     * Returns an empty string, not null, when no provider is registered.
     */
    public static String getFireConfigValue(String key) {
        FirebaseProvider fireBaseProvider = getFirebaseProvider();
        if(fireBaseProvider != null) {
            return fireBaseProvider.getFireConfigValue(key);
        }
        return "";
    }

    /**
     * Builds the ad_revenue payload. The value is widened from float to double, the platform
     * number is sent as a string, the precision type as an int, and the currency is always USD.
     */
    public static void onEventAdsRevenue(float value, int adPlatform,
                                         String adFormat, String adSource,
                                         int precisionType) {

        Bundle bundle = new Bundle();
        bundle.putDouble("value", value);
        bundle.putString("ad_platform", String.valueOf(adPlatform));
        bundle.putString("ad_source", adSource);
        bundle.putString("ad_format", adFormat);
        bundle.putInt("precision_type", precisionType);
        bundle.putString("currency", "USD");

        onEventBundle("ad_revenue", bundle);
    }

    public static void onEventBundle(String eventName, Bundle bundle) {
        FirebaseProvider fireBaseProvider = getFirebaseProvider();
        if(fireBaseProvider != null) {
            fireBaseProvider.onEventBundle(eventName, bundle);
        }
    }

    /**
     * The argument becomes the event name, sent with an empty property map.
     */
    public static void onEventByAds(String advertise_click) {
        logD("上报广告点击事件：" + advertise_click);
        onEventMap(advertise_click, new HashMap<>());
    }

    public static void onEventMap(String eventName, Map<String, Object> params) {
        FirebaseProvider fireBaseProvider = getFirebaseProvider();
        if(fireBaseProvider != null) {
            fireBaseProvider.onEventMap(eventName, params);
        }
    }

    /**
     * The context is unused. The retention event is sent under the caller's name with an empty
     * bundle.
     */
    public static void onEventNextDayStart(Context context, String eventName) {

        Bundle bundle = new Bundle();

        onEventBundle(eventName, bundle);
        logD("留存统计:" + eventName);
    }

    /**
     * Only bundles that the messaging provider itself accepts as valid are forwarded; others are
     * dropped without notice.
     */
    public static void receiveMessageFromBundle(Bundle messageBundle) {
        FCMProvider fcmProvider = ProviderRegistry.getInstance().getSingleProvider(FCMProvider.class);
        if(fcmProvider != null && fcmProvider.isValidFCMBundle(messageBundle)) {
            fcmProvider.receiveMessageFromBundle(messageBundle);
        }
    }

    public static void setDMAConsent() {
        FirebaseProvider fireBaseProvider = getFirebaseProvider();
        if(fireBaseProvider != null) {
            fireBaseProvider.setDMAConsent();
        }
    }

    public static void setUserProperty(String eventName, String userProperty) {
        FirebaseProvider fireBaseProvider = getFirebaseProvider();
        if(fireBaseProvider != null) {
            fireBaseProvider.setUserProperty(eventName, userProperty);
        }
    }

    public static void logD(String msg) {
        UserAppHelper.LogD("COM-FirebaseProvider", msg);
    }

    public static void onEvent(String eventName) {
        onEventBundle(eventName, new Bundle());
    }

    /**
     * The message is passed on untyped, and all handling is left to the provider.
     */
    public static void receiveMessageFromRemoteMessage(Object message) {
        FCMProvider fcmProvider = ProviderRegistry.getInstance().getSingleProvider(FCMProvider.class);
        if(fcmProvider != null) {
            fcmProvider.receiveMessageFromRemoteMessage(message);
        }
    }
}

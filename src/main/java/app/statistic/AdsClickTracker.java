/*
 * The attribution sink (platform 3) under the names StatisticHelper, the ad reports and GDPRTask
 * call; each call goes to AppsFlyerReporter, which hands it to the registered AppsFlyerProvider.
 */
package app.statistic;

import android.app.Application;
import android.content.Context;

import com.common.common.statistic.AppsFlyerReporter;

import java.util.HashMap;

/**
 * Each method is static and only forwards its arguments, unchanged and in the same order, to one
 * AppsFlyerReporter method. No state is kept here, so any ordering between init and the event
 * calls is whatever AppsFlyerReporter itself enforces.
 */
public class AdsClickTracker {
    /**
     * delayReport is passed through as given; what it postpones is decided inside
     * AppsFlyerReporter.
     */
    public static void initSDK(Application application, boolean delayReport) {
        AppsFlyerReporter.init(application, delayReport);
    }

    public static void onEvent(String eventName) {
        AppsFlyerReporter.onEvent(eventName);
    }

    /**
     * Unlike the one-argument overload, which ends in AppsFlyerReporter.onEvent, this one goes to
     * reportEventWithParams and hands over the same map reference the caller passed.
     */
    public static void onEvent(String eventName, HashMap<String, Object> params) {
        AppsFlyerReporter.reportEventWithParams(eventName, params);
    }

    public static void onEventNextDayStart(Context context) {
        AppsFlyerReporter.reportNextDayStart(context);
    }

    public static void onEventOnLineTime(Long liveTime, int type) {
        AppsFlyerReporter.reportOnlineTime(liveTime, type);
    }

    public static void onEventOnLineTimeNum(int level) {
        AppsFlyerReporter.reportOnlineLevel(level);
    }

    public static void onEventByAdsClickNum(Context context, String source, int count) {
        AppsFlyerReporter.reportAdClickCount(context, source, count);
    }

    public static void manualStartLogSession() {
        AppsFlyerReporter.startManualLogSession();
    }
}

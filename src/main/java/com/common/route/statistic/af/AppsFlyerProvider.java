/*
 * AppsFlyer attribution as AppsFlyerReporter reaches it.
 */
package com.common.route.statistic.af;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public interface AppsFlyerProvider {
    void initSDK(Application application, boolean delayReport);

    void onEvent(Context context, String eventName);

    /**
     * The overload with a params map; its values are typed Object, so any boxed value or string
     * may be put in.
     */
    void onEvent(Context context, String eventName, Map<String, Object> params);

    void onEventNextDayStart(Context context);

    /**
     * liveTime is a boxed Long, so a caller can pass null here.
     */
    void onEventOnLineTime(Long liveTime, int type);

    void onEventOnLineTimeNum(int level);

    void updateServerUninstallToken(String token);

    void manualStartLogSession();
}

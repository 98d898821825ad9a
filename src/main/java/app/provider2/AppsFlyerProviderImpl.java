/*
 * The AppsFlyerProvider CoreRouteLoader registers: every call goes to AppsFlyerTracker.
 */
package app.provider2;

import android.app.Application;
import android.content.Context;

import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

/**
 * Each method passes its arguments unchanged to the AppsFlyerTracker singleton. This class keeps
 * no state and checks nothing, so null arguments reach the tracker as they are.
 */
public class AppsFlyerProviderImpl implements AppsFlyerProvider {
    @Override
    public void initSDK(Application application, boolean delayReport) {
        // delayReport is handed to the tracker as it is.
        AppsFlyerTracker.getInstance().initSDK(application, delayReport);
    }

    @Override
    public void onEvent(Context context, String eventName) {
        AppsFlyerTracker.getInstance().onEvent(context, eventName);
    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, Object> params) {
        AppsFlyerTracker.getInstance().onEvent(context, eventName, params);
    }

    @Override
    public void onEventNextDayStart(Context context) {
        AppsFlyerTracker.getInstance().onEventNextDayStart(context);
    }

    @Override
    public void onEventOnLineTime(Long liveTime, int type) {
        // liveTime stays a boxed Long all the way to the tracker, so a null value is passed on
        // rather than unboxed here.
        AppsFlyerTracker.getInstance().onEventOnLineTime(liveTime, type);
    }

    @Override
    public void onEventOnLineTimeNum(int level) {
        AppsFlyerTracker.getInstance().onEventOnLineTimeNum(level);
    }

    @Override
    public void updateServerUninstallToken(String token) {
        AppsFlyerTracker.getInstance().updateServerUninstallToken(token);
    }

    @Override
    public void manualStartLogSession() {
        AppsFlyerTracker.getInstance().manualStartLogSession();
    }
}

/*
 * Process-wide singleton that StatisticHelper calls for legacy counter and duration events. init
 * ignores its arguments: it only creates the instance and sets the flag that checkInitialized
 * reports. exeTaskNow and every event method have empty bodies, so those calls return without
 * sending anything.
 */
package app.statistic;

import android.content.Context;

import com.android.volley.RequestQueue;

import app.user.UserAppHelper;
import java.util.concurrent.ExecutorService;

public class AnalyticsSdk {

    public void startRun(Context applicationContext) {}


    public static AnalyticsSdk init(Context applicationContext, RequestQueue requestQueue, ExecutorService executorService) {
        sInstance = AnalyticsSdk.instance();

        initialized = true;
        return sInstance;
    }

    public static boolean isAccumulatedDuration() {
        return true;
    }

    public String getVerName(Context context) {
        return UserAppHelper.getVersionName(context);
    }

    public static void setDebug(boolean isDebug) {
    }

    public void exeTaskNow() {

    }
    public static void onEvent(String evtId, int eventValue) {

    }

    public static void onEvent(String evtId, String sublabel) {

    }

    public static void onEvent(String evtId, String sublabel, int eventValue) {

    }

    public static void onEvent(String evtId) {

    }

    public static void onEventDuration(String evtId, String sublabel,
                                       int durationTime, long eventValue) {

    }

    public static void onEventDuration(String evtId, String sublabel,
                                       long durationTime) {

    }

    public static void onEventDuration(String evtId, long durationTime) {

    }

    /**
     * Double-checked locking. The volatile sInstance lets the unlocked first check see a fully
     * built object, and the locked recheck stops two threads from each creating one.
     */
    public static AnalyticsSdk instance() {
        if (sInstance == null) {
            synchronized (AnalyticsSdk.class) {
                if (sInstance == null) {
                    sInstance = new AnalyticsSdk();
                }
            }
        }
        return sInstance;
    }

    public static boolean checkInitialized() {
        return initialized;
    }

    private AnalyticsSdk() {
    }

    private static volatile AnalyticsSdk sInstance;
    private static boolean initialized = false;
}

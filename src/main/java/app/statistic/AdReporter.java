/*
 * Sends ad-click, ad-click-count, online-time-level and next-day retention events to the analytics
 * SDK or OnlineConfig, and logs each one under one shared debug tag. The retention event is the
 * only one with state. It is sent at most once per launch-day count, guarded by a flag stored in
 * SharedPreferences under the "user_days" tag. That flag is keyed by a per-day string built from
 * the launch-day count.
 */
package app.statistic;

import android.content.Context;

import com.common.common.OnlineConfig;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.Locale;

import app.common.ConvertUtil;
import app.common.LaunchTracker;
import app.common.Logger2;
import crypto.CipherHelper;

public class AdReporter {
    
    /**
     * Sends the caller's preformatted value under an empty event id.
     */
    public static void onEventByAds(String rawEventValues) {
        logD("上报广告点击事件：" + rawEventValues);
        AnalyticsSdk.onEvent("", rawEventValues);
    }

    /**
     * The value is "type_num", so type "inters" with num 3 becomes "inters_3", sent under
     * "af_ad_level_achieved".
     */
    public static void onEventByAdsClickNum(Context context, String type, int num) {
        String eventValue = type + "_" + num;
        logD("上报广告点击事件集：" + eventValue);
        AnalyticsSdk.onEvent("af_ad_level_achieved", eventValue);
    }
    
    /**
     * If the SDK is not initialized, nothing is stored, so a later call can still report the same
     * day.
     */
    public static void onEventNextDayStart(Context context) {
        if (!AnalyticsSdk.checkInitialized()) {
            logE("旧事件未初始化，暂不上报留存事件");
        } else {
            int launchDays = LaunchTracker.getInstance().getLauncherDays(context);
            String nextDayStart = String.format(Locale.ENGLISH,
                    CipherHelper.decrypt(new byte[]{}, new byte[]{}), launchDays);
            // The flag is stored as the string form of a boolean, and a missing key defaults to
            // "false", so the first call for a day count reports.
            boolean isUped = ConvertUtil.ObjectToBoolean(
                    SharedPreferencesUtil.getInstance().getStringWithTag("user_days", nextDayStart, String.valueOf(false)));
            if (!isUped) {
                String eventId = String.format(Locale.ENGLISH, "day_%d_start", launchDays);
                OnlineConfig.onEvent("user_days", eventId);
                // The flag is written only after the event is sent, so a repeat call for the same
                // day count takes the else branch.
                SharedPreferencesUtil.getInstance().setStringWithTag("user_days", nextDayStart, String.valueOf(true));
                logD(String.format(Locale.ENGLISH,
                        CipherHelper.decrypt(new byte[]{}, new byte[]{}), launchDays));
            } else {
                logD(String.format(Locale.ENGLISH, "%d日留存已经上报", launchDays));
            }
        }
    }

    public static void onEventOnLineTimeNum(int num) {
        logD("上报给服务器时长累计事件：" + num);
        // For example, num 5 is sent as "time_level_5".
        AnalyticsSdk.onEvent("af_level_achieved", "time_level_" + num);
    }
    
    public static void logD(String msg) {
        Logger2.LogD("COM-COMStatisticHelper", msg);
    }

    public static void logE(String msg) {
        Logger2.LogE("COM-COMStatisticHelper", msg);
    }
}

/*
 * The game-facing facade for online config values, event reports and a few screen and install
 * facts. Config values come from config.ConfigProvider, events go to app.statistic.StatisticHelper,
 * launch counts to LaunchTracker and install facts to InstallHelper.
 */
package com.common.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

import app.common.ConvertUtil;
import app.common.DensityUtil;
import app.common.InstallHelper;
import app.common.LaunchTracker;
import app.statistic.BuglyHelper;
import app.statistic.StatisticHelper;
import app.user.UserAppHelper;
import config.ConfigProvider;
import network2.NetworkTypeUtil;

/**
 * All members are static pass-throughs except init, the one instance method, which needs an
 * OnlineConfig object.
 */
public class OnlineConfig {

    public static String getOnlineConfigParams(String key) {
        return ConfigProvider.getConfigParams(key);
    }

    /**
     * The context is ignored, so this gives the same value as the one-argument form.
     */
    public static String getOnlineConfigParams(Context context, String key) {
        return getOnlineConfigParams(key);
    }

    /** Binds a base activity's helper: the activity becomes the app's current main activity. */
    public void init(Activity act) {
        UserAppHelper.getInstance().setMainAct(act);
    }

    public static boolean isAdsABTest() {
        // Only a value that converts to exactly 1 turns the test on: "1" gives true, while "0",
        // "2" or a missing key give false.
        return ConvertUtil.ObjectToIntDef(getOnlineConfigParams("ads_ab_test"), 0) == 1;
    }

    public static void onEvent(String eventId, String label) {
        // The context is UserApp.curApp(), which stays null until UserApp.onCreate has run.
        StatisticHelper.onEvent(UserApp.curApp(), eventId, label);
    }

    public static void onNewEvent(String eventId) {
        StatisticHelper.onNewEvent(eventId);
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> params) {
        StatisticHelper.onNewEvent(eventId, params);
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> params, int[] platforms) {
        // The platforms array goes through unchanged; choosing platforms from it is up to
        // StatisticHelper.
        StatisticHelper.onNewEvent(eventId, params, platforms);
    }

    public static void onPause(Activity act) {
        StatisticHelper.onPause(act);
    }

    public static void onResume(Activity act) {
        StatisticHelper.onResume(act);
    }

    public static void reportError(Context context, String error) {
        // The context is unused. The text is wrapped in a new RuntimeException built here, so the
        // report carries the stack of this call rather than that of the original failure.
        BuglyHelper.postCatchedException(new RuntimeException(error));
    }

    public static int getLauncherDays(Context context) {
        return LaunchTracker.getInstance().getLauncherDays(context);
    }

    public static int getUserLauncherCount() {
        return LaunchTracker.getInstance().getUserLauncherCount();
    }

    public static String getInstallVersion(Context context) {
        return InstallHelper.getInstance().getInstallVersion(context);
    }

    public static boolean isInstallVersion(Context context) {
        return InstallHelper.getInstance().isInstallVersion(context);
    }

    public static int getAppDebugStatic() {
        return UserAppHelper.getAppDebugStatic(1);
    }

    public static String getAdzConfigAppId() {
        return DensityUtil.getAdzConfigAppId();
    }

    public static String getNetworkTypeStatic() {
        // Like onEvent, this relies on UserApp.curApp() having been set by onCreate.
        return NetworkTypeUtil.checkNetworkType(UserApp.curApp());
    }

    public static int getScreenWidth(Context context) {
        // Width and height both come from the display metrics of the given context's resources, in
        // pixels.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static boolean isPortrait(Activity act) {
        // Uses the same rule as CommonUtils.isPortrait: anything other than landscape counts as
        // portrait.
        return act.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; the call then does nothing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}

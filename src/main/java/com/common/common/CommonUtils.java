/*
 * The com.common.common names for online config, events, error reports, install version and
 * screen facts; they go through OnlineConfig.
 */
package com.common.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Every method passes straight through to OnlineConfig except isPortrait and getStatusBarHeight,
 * which read the context's resources themselves.
 */
public class CommonUtils {

    public static String getOnlineConfigParams(String key) {
        return OnlineConfig.getOnlineConfigParams(key);
    }

    public static void onEvent(String eventId, String label) {
        OnlineConfig.onEvent(eventId, label);
    }

    public static void onNewEvent(String eventId) {
        OnlineConfig.onNewEvent(eventId);
    }

    public static void reportError(Context context, String error) {
        OnlineConfig.reportError(context, error);
    }

    public static String getInstallVersion(Context context) {
        return OnlineConfig.getInstallVersion(context);
    }

    public static boolean isPortrait(Context context) {
        // Anything other than landscape counts as portrait, so an undefined orientation also gives
        // true.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getStatusBarHeight(Context act) {
        // getIdentifier returns 0 when the system has no such dimension, and the method then
        // returns 0 rather than reading a missing resource.
        int id = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? act.getResources().getDimensionPixelSize(id) : 0;
    }
}

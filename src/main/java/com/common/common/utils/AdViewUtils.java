/*
 * View and app helpers for the ad and dialog code: dp to px, screen width, the app's channel,
 * process name and signature, installed apps, the push switch.
 */
package com.common.common.utils;

import android.app.Application;
import android.content.Context;

import app.common.DensityUtil;
import app.common.InstallHelper;

public class AdViewUtils {

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static String getChannelByContext(Context context) {
        return ContextUtils.getChannel(context);
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    /** MD5 hex of the app's first signing certificate, "" when it can't be read. */
    public static String getSignatureMd5(Context context) {
        byte[] signature = DevicesUtils.getAppSignature(context);
        return signature == null ? "" : DevicesUtils.md5Hex(signature);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return InstallHelper.getInstance().checkInstallPkg(context, packageName);
    }

    public static void setPushEnabled(boolean enabled) {
        SpCache.getInstance().putBoolean(null, "COM-push-enabled", enabled);
    }
}

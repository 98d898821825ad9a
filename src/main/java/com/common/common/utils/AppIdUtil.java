/*
 * The app's name, package, version and channel id.
 */
package com.common.common.utils;

import android.content.Context;

import app.common.AppVersionHelper;
import app.common.ChannelUtil;
import app.common.DensityUtil;
import com.common.common.UserAppHelper;

/**
 * Most members are static; the singleton exists for getVersion, which is an instance method.
 */
public class AppIdUtil {

    private static final AppIdUtil INSTANCE = new AppIdUtil();

    public static AppIdUtil getInstance() {
        return INSTANCE;
    }

    public static String getAppName(Context context) {
        // Both the name and the package come from DensityUtil, not from the context's own getters.
        return DensityUtil.getAppName(context);
    }

    public static String getPackageName(Context context) {
        return DensityUtil.getAppPkgName(context);
    }

    /** The normalised version name ("1.2.3" gives "1.0203"). */
    public static String getVersionName(Context context) {
        return AppVersionHelper.getInstance().getVersionName(context);
    }

    public static String getChannelId(Context context) {
        // The context is not read; the id comes from the ChannelUtil singleton and is turned into
        // text with String.valueOf.
        return String.valueOf(ChannelUtil.instance().getAppChannelId());
    }

    /** The version name as the manifest gives it. */
    public String getVersion() {
        // Reads through UserAppHelper.getApplication instead of a caller's context.
        return AppVersionHelper.getInstance().getVersionNameOrg(UserAppHelper.getApplication());
    }
}

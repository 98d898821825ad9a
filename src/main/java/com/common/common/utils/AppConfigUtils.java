/*
 * The screen facts the ad layout reads from an activity: whether its window shows the status bar
 * (it is not full screen), so top banners go below it.
 */
package com.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class AppConfigUtils {
    public static class AppScreenConfig {
        public boolean statusBarHeightEnabled;
    }

    public static AppScreenConfig getAppConfig(Context context) {
        AppScreenConfig config = new AppScreenConfig();
        config.statusBarHeightEnabled = context instanceof Activity
                && (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        return config;
    }
}

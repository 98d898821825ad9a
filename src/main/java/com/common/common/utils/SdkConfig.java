/*
 * The device-info side of the SDK: the app context it reads with, and whether privacy rules bar
 * reading device identifiers (until the user accepts the policy where one is asked for).
 */
package com.common.common.utils;

import android.content.Context;

import com.common.common.UserAppHelper;

import privacy.PolicyNavigator;

public class SdkConfig {

    public static final SdkConfig instance = new SdkConfig();

    private Context context;

    public void init() {
        if (context == null && UserAppHelper.getApplication() != null) {
            context = UserAppHelper.getApplication();
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isPrivacyRestricted() {
        return !PolicyNavigator.allowCollectUserInfo();
    }
}

/*
 * The app's login type from its ads constants: 0 (the default) is an app that offers the tourist
 * login; any other value leaves the default tourist method out.
 */
package com.common.common.login;

import android.content.Context;

import app.user.AdsConfig;

public class LoginTypeHelper {
    public static int getAppLoginType(Context context) {
        return AdsConfig.getAdsContantValueInt("APP_LOGIN_TYPE", 0);
    }
}

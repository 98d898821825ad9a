/*
 * Routes native calls and environment lookups to the right receiver based on the app type. In SDK
 * builds each helper calls this instance's own native method. In other builds it forwards the same
 * arguments to the object returned by com.common.UserAppEnv.getAppEnv(). The four static accessors
 * forward to the same-named static methods of that class.
 */
package com.common.common;

import app.user.UserAppHelper;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

@Keep
public class UserAppEnv {
    public static final String TAG = "COM-UserAppEnv";
    public static Context appContext;
    public static UserAppEnv appJni;

    public UserAppEnv() {
    }

    public native String sendAndRecvByClient(String y, String x1, String x2, int i);

    public native boolean sendDataByClient(String y, String x1, String x2, int i);

    public native Object jniCall(String y, Object x1);

    /**
     * ver and buff pass through unchanged on both paths; only the receiver differs.
     */
    public Object jniCallHelper(String ver, Object buff) {
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return jniCall(ver, buff);
        }
        return com.common.UserAppEnv.getAppEnv().jniCall(ver, buff);
    }

    public Object sendAndRecvByClientHelper(String y, String x1, String x2, int i) {

        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return sendAndRecvByClient(y, x1, x2, i);
        }
        return com.common.UserAppEnv.getAppEnv().sendAndRecvByClient(y, x1, x2, i);
    }

    /**
     * Declared to return Object, so on the SDK path the native boolean result comes back boxed as
     * a Boolean.
     */
    public Object sendDataByClientHelper(String y, String x1, String x2, int i) {
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return sendDataByClient(y, x1, x2, i);
        }
        return com.common.UserAppEnv.getAppEnv().sendDataByClient(y, x1, x2, i);
    }

    /**
     * synchronized locks this class, not com.common.UserAppEnv, so it serializes only the callers
     * of this accessor.
     */
    public static synchronized com.common.UserAppEnv getAppEnv() {
        return com.common.UserAppEnv.getAppEnv();
    }

    public static Context getAppMain() {
        return com.common.UserAppEnv.getAppMain();
    }

    public static AssetManager getAssetManager() {
        return com.common.UserAppEnv.getAssetManager();
    }

    public static void initStaticLibrary(Context main) {
        com.common.UserAppEnv.initStaticLibrary(main);
    }

}

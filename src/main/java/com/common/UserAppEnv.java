/*
 * Keeps the process-wide application Context and a lazily created singleton that exposes native
 * calls, and loads the native libraries behind those calls. appContext must be set before
 * getAppEnv is called, because getAppEnv first calls getAppMain, which throws while the context is
 * null. initStaticLibrary picks which libraries to load from the app type.
 */
package com.common;

import app.user.UserAppHelper;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.common.common.AppType;

import app.common.DensityUtil;

@Keep
public class UserAppEnv {

    public static final String TAG = "COM-UserAppEnv";
    /**
     * Assigned from outside this class; while it is null, getAssetManager returns null and
     * getAppMain throws.
     */
    public static Context appContext;

    public static AssetManager getAssetManager(){
        if (appContext != null){
            return appContext.getAssets();
        }
        return null;
    }

    public native Object jniCall(String method, Object value);

    public native String sendAndRecvByClient(String ip, String port, String data, int code);

    public native boolean sendDataByClient(String ip, String port, String data, int code);

    public static UserAppEnv appJni;

    /**
     * Synchronized so that concurrent first callers share one instance; the getAppMain call throws
     * before any instance is created if no context is set.
     */
    public static synchronized UserAppEnv getAppEnv(){
        getAppMain();

        if (appJni == null) {
            appJni = new UserAppEnv();
        }
        return appJni;
    }

    public static Context getAppMain(){
        if (appContext == null){
            throw new RuntimeException("Com Application is Null");
        }
        return appContext;
    }

    public static void initStaticLibrary(Context context){
        // The SDK app type loads c++_shared and then sdk, in that order; every other type loads
        // only appJni.
        if (AppType.SDK.equals(UserAppHelper.getAppType())){
            try {
                DensityUtil.loadArmV7Library(context, "c++_shared");
                DensityUtil.loadArmV7Library(context, "sdk");
            } catch (UnsatisfiedLinkError e) {
                throw new RuntimeException("WARNING: Could not load library!");
            }
        }else {
            try {
                DensityUtil.loadArmV7Library(context, "appJni");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                throw new RuntimeException("WARNING: Could not load library!");
            }
        }
    }
}

/*
 * The SDK's helpers around the game activity: tells the game of a failed login, answers the app's
 * location class (0 in China, 1 elsewhere) and starts the device performance check the game reads.
 */
package com.common.game;

import com.common.common.utils.LocationUtils;

import app.common.DevicePerformanceManager;
import app.gameres.AppLoginCallback;

public class GameActHelper {

    public static void onLoginFailed(int code, String msg) {
        AppLoginCallback.loginCallback(code, msg);
    }

    public static void handleLoginFailed(int code, String msg) {
        onLoginFailed(code, msg);
    }

    public static void notifyLoginFailed(int code, String msg) {
        onLoginFailed(code, msg);
    }

    public static void reportLoginFailed(int code, String msg) {
        onLoginFailed(code, msg);
    }

    public static int getAppLocal() {
        return LocationUtils.isLocalConfigInChina() ? 0 : 1;
    }

    public static void gameGetDevicePerformanceScore() {
        DevicePerformanceManager.getInstance().collectDevicePerformance();
    }
}

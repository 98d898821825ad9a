// Stand-in for the Tencent Bugly crash-report SDK: only the members this project calls.
// It sends nothing: it logs what it is given, keeps the user data, and once initialised notes an
// uncaught exception before handing it on to the handler that was there before.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "BuglyStandIn";
    private static final Map<String, String> userData = new HashMap<>();
    private static volatile boolean crashed;
    private static boolean initialized;

    public static synchronized void initCrashReport(Context context, String appId, boolean debug) {
        Log.d(TAG, "initCrashReport appId=" + appId + " debug=" + debug);
        if (initialized) {
            return;
        }
        initialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            crashed = true;
            Log.e(TAG, "crash " + e + " userData=" + userData);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    public static boolean isCrashed() {
        return crashed;
    }

    public static void postCatchedException(Throwable e) {
        Log.d(TAG, "postCatchedException " + e);
    }

    public static void postException(int category, String errorType, String errorMsg, String stack) {
        Log.d(TAG, "postException " + category + " " + errorType + " " + errorMsg + " " + stack);
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
        Log.d(TAG, "putUserData " + key + "=" + value);
    }
}

/*
 * The ad code's log calls, on the SDK's log switch (Logger2) under the tag "Ads".
 */
package utils;

import app.common.Logger2;

public class LogUtil {
    private static final String TAG = "Ads";

    public static void LogDByDebug(String msg) {
        Logger2.LogD(TAG, msg);
    }

    public static void LogD(String msg) {
        Logger2.LogD(TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        Logger2.LogD(tag, msg);
    }

    public static void LogE(String msg) {
        Logger2.LogE(TAG, msg);
    }

    public static void LogE(String tag, String msg) {
        Logger2.LogE(tag, msg);
    }
}

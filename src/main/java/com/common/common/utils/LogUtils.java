/*
 * The com.common.common log calls, written through app.common.Logger2 and its log switch.
 */
package com.common.common.utils;

import android.content.Context;

import app.common.Logger2;

/**
 * log, d, debug and logDebug all log at debug level. warn logs at info level here, while
 * LogUtil.warn logs at error level.
 */
public class LogUtils {

    public static void init(Context context) {
        Logger2.init(context);
    }

    public static boolean isLogEnabled() {
        // Reports Logger2's log switch; nothing here decides whether lines are shown.
        return Logger2.isShowLog();
    }

    public static void log(String tag, String msg) {
        Logger2.LogD(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger2.LogD(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger2.LogD(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Logger2.LogD(tag, msg);
    }

    public static void logMessage(String msg) {
        // Uses Logger2's one-argument form, which takes no tag.
        Logger2.LogD(msg);
    }

    public static void warn(String tag, String msg) {
        // A warning goes out as an info line, not at error level.
        Logger2.LogI(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.LogE(tag, msg);
    }
}

/*
 * Info and warning lines on the SDK's log switch (Logger2).
 */
package com.common.common.utils;

import app.common.Logger2;

public class LogUtil {

    public static void info(String tag, String msg) {
        Logger2.LogI(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger2.LogE(tag, msg);
    }
}

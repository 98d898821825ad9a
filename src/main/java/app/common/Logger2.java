/*
 * The SDK's log switch and log calls. Output goes to android.util.Log and only while logging is
 * shown: in a debuggable build, or when the "COM" log tag is loggable at debug level (as with
 * `setprop log.tag.COM DEBUG`). noRemoveLogD writes under the same switch; its name only marks
 * calls that release builds keep.
 */
package app.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class Logger2 {
    private static final String DEFAULT_TAG = "COM";
    public static boolean DEBUG = false;
    public static boolean isDebug = false;
    /** Folder for test-mode marker files; empty means the default under external storage. */
    public static String logDirectory = "";

    public static void init(Context context) {
        boolean debuggable = context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        DEBUG = debuggable || Log.isLoggable(DEFAULT_TAG, Log.DEBUG);
        isDebug = DEBUG;
    }

    public static boolean isShowLog() {
        return DEBUG || Log.isLoggable(DEFAULT_TAG, Log.DEBUG);
    }

    public static void LogD(String msg) {
        LogD(DEFAULT_TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        if (isShowLog()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void noRemoveLogD(String tag, String msg) {
        LogD(tag, msg);
    }

    public static void LogI(String msg) {
        LogI(DEFAULT_TAG, msg);
    }

    public static void LogI(String tag, String msg) {
        if (isShowLog()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void LogE(String msg) {
        LogE(DEFAULT_TAG, msg);
    }

    public static void LogE(String tag, String msg) {
        if (isShowLog()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void LogE(String tag, String msg, Throwable tr) {
        if (isShowLog()) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}

/*
 * Adapts the event bus's PlatformLogger to Android's Log. It writes every message under the tag
 * given at construction and converts java.util.logging levels to Android priorities.
 */
package eventbus.android;

import android.util.Log;

import java.util.logging.Level;

import eventbus.PlatformLogger;

public class AndroidLogger implements PlatformLogger {

    private final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(Level level, String msg) {
        // Level.OFF drops the message entirely.
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), tag, msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable throwable) {
        if (level != Level.OFF) {
            // The stack trace is appended on a new line of the same log entry.
            Log.println(toAndroidPriority(level), tag, msg + "\n" + Log.getStackTraceString(throwable));
        }
    }

    /**
     * SEVERE (1000) maps to ERROR, WARNING (900) to WARN and INFO (800) to INFO. CONFIG (700) and
     * FINE (500) map to DEBUG, while FINER (400) and lower map to VERBOSE.
     */
    private int toAndroidPriority(Level level) {
        int value = level.intValue();
        if (value < 800) { // Below INFO
            if (value < 500) {
                return Log.VERBOSE;
            } else {
                return Log.DEBUG;
            }
        } else {
            if (value < 900) {
                return Log.INFO;
            } else if (value < 1000) {
                return Log.WARN;
            } else {
                return Log.ERROR;
            }
        }
    }

}

/*
 * Holds a process-wide logging callback and a sampling decision. init installs the callback, logs,
 * and draws at random with odds taken from the rate string, recording whether this process was
 * sampled and, if so, when.
 */
package log;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Random;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LogHelper {
    private static LogCallback logger;
    public static boolean enabled = false;
    public static boolean sampled = false;
    public static long startTime = 0L;
    // 是否抽中

    private static boolean shouldSample(String samplingRate) {
        // The rate is rounded up and used as one-in-N odds: "2.5" becomes 3, so nextInt(3) returns
        // zero about a third of the time.
        final int period = parseRate(samplingRate, 0);
        // 小于等于0 不抽样
        if (period <= 0) {
            return false;
        }
        return new Random().nextInt(period) == 0;
    }

    public static void init(boolean e, String samplingRate, LogCallback log) {
        // The logger is set before the first printLog so that the init message reaches the new
        // callback.
        enabled = e;
        logger = log;
        printLog("初始化CMWorkManager, samplingRate:" + samplingRate);
        boolean hit = shouldSample(samplingRate);
        if (hit) {
            startTime = System.currentTimeMillis();
            printLog("");
        }
        sampled = hit;
    }

    public static void printLog(String log) {
        if (logger != null) {
            logger.printLog("", log);
        }
    }

    private static int parseRate(String samplingRate, int i) {
        try {
            if(!TextUtils.isEmpty(samplingRate)){
                return Double.valueOf(Math.ceil(Double.valueOf(samplingRate))).intValue();
            }
        } catch (Exception ignore) {
        }
        // Reached for null, empty or unparseable input, since any parse exception is swallowed.
        return i;
    }

    public static void upload(HashMap<String, Object> traceId) {
        if (logger != null) {
            logger.upload(traceId);
        }
    }
}

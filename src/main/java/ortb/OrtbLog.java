/*
 * Sends ortb messages through LogUtil.LogDByDebug as one string; the class holds no state.
 */
package ortb;

import utils.LogUtil;

/**
 * ortb 模块日志入口，输出格式：ortb: tag: message
 */
public class OrtbLog {

    public static void log(String tag, String message) {
        String logMessage = "ortb: " + tag + ": " + message;
        LogUtil.LogDByDebug(logMessage);
    }
}

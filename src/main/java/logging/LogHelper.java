/*
 * Static logging front that forwards debug and warn calls to whatever Logger2 is stored in the
 * shared INSTANCE's logger field.
 */
package logging;

public final class LogHelper {
    public static final LogHelper INSTANCE = new LogHelper();
    public Logger2 logger;

    public static void debug(String msg, Object... args) {
        Logger2 logger = INSTANCE.logger;
        // With no logger installed, the call is dropped silently.
        if (logger == null) {
            return;
        }
        logger.debug(msg, args);
    }

    public static void warn(String msg, Object... args) {
        Logger2 logger = INSTANCE.logger;
        if (logger == null) {
            return;
        }
        logger.warn(msg, args);
    }
}

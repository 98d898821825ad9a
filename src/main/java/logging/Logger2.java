/*
 * Declares a five-level logging contract of format strings with arguments, which LogHelper
 * forwards to.
 */
package logging;

public interface Logger2 {
    void debug(String format, Object... args);

    void verbose(String format, Object... args);

    void info(String format, Object... args);

    void warn(String format, Object... args);

    void error(String format, Object... args);
}

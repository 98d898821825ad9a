/*
 * Writes to android.util.Log under a fixed tag, filtered by the level given at construction. Each
 * public method first calls isEnabled, then builds the text with format and writes it. debug and
 * info print long text in 1000-character pieces.
 */
package app.log;

import android.util.Log;

import com.tiktok.TikTokBusinessSdk;

/**
 * Internal logger wrapper (logger for every class)
 */
public class TaggedLogger {

  private final String tag;
  public final TikTokBusinessSdk.LogLevel level;

  public TaggedLogger(String tag, TikTokBusinessSdk.LogLevel level) {
    this.tag = tag;
    this.level = level;
  }

  public void debug(String message, Object... objects) {
    if (isEnabled(TikTokBusinessSdk.LogLevel.DEBUG)) {
      String log = format(message, objects);
      // 当日志超过1000字时，分次打印
      if (log.length() > 1000) {
        Log.d(this.tag, log.substring(0, 1000));
        debug(log.substring(1000));
      } else {
        Log.d(this.tag, log);
      }
    }
  }

  public void error(Throwable ex, String message, Object... objects) {
    if (isEnabled(TikTokBusinessSdk.LogLevel.INFO)) {
      Log.e(this.tag, format(message, objects), ex);
    }
  }


  public void info(String message, Object... objects) {
    if (isEnabled(TikTokBusinessSdk.LogLevel.INFO)) {
      String log = format(message, objects);
      // 当日志超过1000字时，分次打印
      if (log.length() > 1000) {
        Log.i(this.tag, log.substring(0, 1000));
        info(log.substring(1000));
      } else {
        Log.i(this.tag, log);
      }
    }
  }

  public void warn(String message, Object... objects) {
    if (isEnabled(TikTokBusinessSdk.LogLevel.WARN)) {
      Log.w(this.tag, format(message, objects));
    }
  }


  private String format(String message, Object... objects) {
    // A null message becomes the text "null". With no arguments the message is returned as is, so
    // a literal % survives.
    return message == null ? "null" :
        (objects.length == 0 ? message : String.format(message, objects));
  }

  private boolean isEnabled(TikTokBusinessSdk.LogLevel newLevel) {
    // A level passes when the configured level's ordinal is at least the requested one's, so the
    // enum's declaration order decides which calls print.
    return level.ordinal() >= newLevel.ordinal();
  }
}

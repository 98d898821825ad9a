/*
 * Static text helpers: a UTC clock-time converter, a whitespace check, a VAST tag check and a URL
 * splitter.
 */
package Uvre;

import android.text.TextUtils;

import urlmodel.UrlParts;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class ParseUtils {
  /**
   * Reads HH:mm:ss as a time on the first epoch day in UTC, so "01:00:30" gives 3630000. Empty
   * input gives -1 and unparseable input gives 0.
   */
  public static long getMsFrom(String input) {
    if (TextUtils.isEmpty(input)) {
      return -1L;
    }
    long time = 0L;
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    Date date = null;
    try {
      date = sdf.parse(input);
    } catch (ParseException e) {
    }
    if (date != null) {
      time = date.getTime();
    }
    return time;
  }


  public static boolean isBlank(final CharSequence charSequence) {
    int strLen;
    if (charSequence == null || (strLen = charSequence.length()) == 0) {
      return true;
    }
    for (int i = 0; i < strLen; i++) {
      if (!Character.isWhitespace(charSequence.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public static boolean isVast(String result) {
    if (TextUtils.isEmpty(result)) {
      return false;
    }
    // Needs "<VAST", whitespace, then version="..." before a closing >, all on one line, since .
    // skips line breaks; <VAST version="3.0"> matches.
    return Pattern.compile("<VAST\\s.*version=\".*\"(\\s.*|)?>").matcher(result).find();
  }

  public static UrlParts.ParsedUrl parseUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    URL parse;
    try {
      parse = new URL(url);
    } catch (Exception e) {
      return null;
    }

    UrlParts.ParsedUrl parsedUrl = new UrlParts.ParsedUrl();
    // The base keeps scheme, host, port and path; the query is kept apart (null if absent) and any
    // fragment is dropped.
    parsedUrl.base = parse.getProtocol() +
        "://" +
        parse.getAuthority() +
        parse.getPath();
    parsedUrl.query = parse.getQuery();
    return parsedUrl;
  }

}

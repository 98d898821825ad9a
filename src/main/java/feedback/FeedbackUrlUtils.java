/*
 * Builds the address of the feedback page by collecting device, app, locale and config values into
 * a map, URL-encoding them into a query string after a fixed server path, and prefixing the
 * feedback host from NetConfig. The whole URL is then handed to EncryptTool together with the
 * caller's key. getFeedbackUrl is the only public entry point: buildCommonParams supplies the
 * pairs, getLanguage supplies the language value, and encodeParam escapes each value as it is
 * appended.
 */
package feedback;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.android.volley.EncryptTool;
import com.common.common.AppType;
import com.common.common.ReflectConstants;
import com.common.common.UserAppHelper;
import com.common.common.net.NetConfig;
import com.common.common.utils.DbtIdUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FeedbackUrlUtils {

  /**
   * A null value becomes an empty string, so a missing field yields "key=" rather than "key=null".
   * UTF-8 is a charset every JVM must support, so the catch exists only to satisfy the checked
   * exception.
   */
  private static String encodeParam(String string) {
    try {
      return string == null ? "" : URLEncoder.encode(string, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // should never reach here
      return string;
    }
  }

  /**
   * Returns whatever EncryptTool produces from host plus path plus query. The log records that
   * URL, but shows the key only as asterisks, or as empty when none was given.
   */
  public static String getFeedbackUrl(Context context, String encryptKey) {
    Map<String, String> paramsMap = buildCommonParams(context);
    final String FEEDBACK_URL = "/FeedbackServer/feedback/new.do";
    String param = FEEDBACK_URL;
    if (!paramsMap.isEmpty()) {
      StringBuilder p = new StringBuilder();
      p.append("?");
      // Pairs come out in HashMap order, so the order of query parameters is unspecified. The
      // hasNext check puts '&' between pairs but not after the last one; for example, {os=1,
      // chnl=x} becomes "?os=1&chnl=x".
      Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, String> entry = iterator.next();
        p.append(entry.getKey());
        p.append('=');
        p.append(encodeParam(entry.getValue()));

        if (iterator.hasNext()) {
          p.append('&');
        }
      }
      // The style type is compared upper-cased, so "o" counts the same as "O". Any other non-empty
      // value, such as "b", appends "&version=1.0" after the map pairs, while the style type
      // itself is sent unchanged as "styletype".
      String styleType = NetConfig.getInstance().getStyleType().toUpperCase();
      if (!styleType.equals("") && !styleType.equals("O")) {
        p.append('&');
        p.append("version");
        p.append('=');
        p.append(encodeParam("1.0"));
      }
      param += (p.toString());
    } else {
      param = null;
    }
    String host = NetConfig.getInstance().getHost("feedback");

    // The host is joined first, so EncryptTool receives the full address, such as host +
    // "/FeedbackServer/feedback/new.do?deviceid=...".
    if (param != null) {
      param = EncryptTool.getEncryptUrlPathFromOrigin(host + param, encryptKey);
    }
    UserAppHelper.log("FeedbackUrlUtils", "URL：" + param);
    UserAppHelper.log("FeedbackUrlUtils", "key：" + (TextUtils.isEmpty(encryptKey) ? "" : "******"));
    return param;
  }

  /**
   * In SDK mode the map gets proxy=1 and the appid from DbtIdUtil; otherwise the appid comes from
   * UserAppHelper and no proxy key is set. feedsupport and styletype are added only when the flag
   * is true or the style type is non-empty.
   */
  private static Map<String, String> buildCommonParams(Context context) {
    Map<String, String> param = new HashMap<>();
    param.put("deviceid", UserAppHelper.getDeviceId(false));
    AppType appType = UserAppHelper.getAppType();
    if (AppType.SDK.equals(appType)) {
      param.put("proxy", "1");
      // 每个渠道应用专属的appid
      param.put("appid", DbtIdUtil.getAppId(context));
    } else {
      // APP直投使用的APPID
      param.put("appid", UserAppHelper.getAppId());
    }
    param.put("pkgid", UserAppHelper.getPackageName(context));
    param.put("appver", UserAppHelper.getAppVersion());
    param.put("devver", "1.1");
    // Locale.ENGLISH keeps the comma-joined format of the four Build fields independent of the
    // device locale.
    param.put("devicemodel",
        String.format(Locale.ENGLISH, "%s,%s,%s,%s", Build.MANUFACTURER, Build.PRODUCT, Build.BRAND,
            Build.MODEL));
    param.put("os", "1");
    param.put("osver", UserAppHelper.getOsVersion());
    param.put("chnl", UserAppHelper.getChannel());
    param.put("lang", getLanguage());
    param.put("isroot", UserAppHelper.isRoot() ? "1" : "0");
    boolean isFeedbackSupportImage = ReflectConstants.getAdsBoolean("isFeedbackSupportImage", false);
    if (isFeedbackSupportImage) {
      param.put("feedsupport", "1");
    }
    String styleType = NetConfig.getInstance().getStyleType();
    if (!TextUtils.isEmpty(styleType)) {
      param.put("styletype", styleType);
    }
    return param;
  }

  /**
   * TargetApi only quiets lint for the LocaleList call. The runtime check uses the first entry of
   * the user's locale list on API 24 and above, and Locale.getDefault on older devices.
   */
  @TargetApi(Build.VERSION_CODES.N)
  private static String getLanguage() {
    Locale locale;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      locale = LocaleList.getDefault().get(0);
    } else {
      locale = Locale.getDefault();
    }

    String language = locale.getLanguage();
    // Chinese is split using the full locale string: zh_TW and zh_HK report "zh-TW", and any other
    // Chinese locale, such as zh_CN, reports "zh".
    if (language.contains("zh")) {
      if (locale.toString().contains("zh_TW") || locale.toString().contains("zh_HK")) {
        return "zh-TW";
      } else {
        return "zh";
      }
    }
    // Each branch compares only the language part of the JDK Locale constants, so the country
    // never matters; for example, en_US and en_GB both give "en".
    if (Locale.ENGLISH.getLanguage().equals(language) || Locale.UK.getLanguage().equals(language)
        || Locale.US.getLanguage().equals(language)) {
      return "en";
    }
    if (Locale.FRANCE.getLanguage().equals(language) || Locale.FRENCH.getLanguage()
        .equals(language)) {
      return "fr";
    }
    if (Locale.ITALIAN.getLanguage().equals(language) || Locale.ITALY.getLanguage()
        .equals(language)) {
      return "it";
    }
    if (Locale.GERMAN.getLanguage().equals(language) || Locale.GERMANY.getLanguage()
        .equals(language) || Locale.GERMAN.getLanguage().equals(language)) {
      return "de";
    }
    if (Locale.KOREAN.getLanguage().equals(language) || Locale.KOREA.getLanguage()
        .equals(language)) {
      return "ko";
    }
    if (Locale.JAPAN.getLanguage().equals(language) || Locale.JAPANESE.getLanguage()
        .equals(language)) {
      return "ja";
    }
    // The remaining languages are matched by their code, ignoring case. Anything unmatched, such
    // as "nl", falls through to "other".
    if ("ru".equalsIgnoreCase(language)) {
      return "ru";
    }
    if ("es".equalsIgnoreCase(language)) {
      return "es";
    }
    if ("pt".equalsIgnoreCase(language)) {
      return "pt";
    }
    if ("ms".equalsIgnoreCase(language)) {
      return "ms";
    }
    if ("in".equalsIgnoreCase(language)) {
      return "in";
    }
    if ("el".equalsIgnoreCase(language)) {
      return "el";
    }
    if ("cs".equalsIgnoreCase(language)) {
      return "cs";
    }
    return "other";
  }
}

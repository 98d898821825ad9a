/*
 * Static helpers for the ortb code: splitting a URL, testing text for blankness, and turning an
 * HH:mm:ss duration into milliseconds.
 */
package ortb;

import android.text.TextUtils;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import ortbmodel.OrtbModels;

public class OrtbUtils {
    /**
     * 解析URL为"基础URL + 查询参数"
     * @param url 待解析的URL
     * @return 成功返回包含baseUrl和query的ParsedUrl，失败返回null
     */
    
    public static OrtbModels.ParsedUrl parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            URL u = new URL(url);

            OrtbModels.ParsedUrl result = new OrtbModels.ParsedUrl();

            result.baseUrl = u.getProtocol() + "://" + u.getAuthority() + u.getPath();
            // 提取查询参数
            result.query = u.getQuery();
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isBlankText(CharSequence s) {
        if (s == null) {
            return true;
        }
        int length = s.length();
        if (length == 0) {
            return true;
        }
        // True for null, empty, or text made only of characters Character.isWhitespace accepts;
        // the first other character returns false.
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static long parseDurationMillis(String videoDurationStr) {
        if (TextUtils.isEmpty(videoDurationStr)) return -1;

        long videoDurationMillis=0;
        // 将記錄時間轉換為毫秒（HH:mm:ss 格式 -> ms）
        java.util.Date videoDurationDate = null;
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        // Parsing in UTC makes getTime the plain offset from midnight, e.g. 01:02:03 gives
        // 3,723,000 ms; empty or unparsable input returns -1.
        timeFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        try {
            videoDurationDate = timeFormat.parse(videoDurationStr);
        } catch (ParseException e) {
            OrtbLog.log("OrtbUtils", "Unable to convert the videoDuration into seconds: " + e.getMessage());
            return -1;
        }
        if (videoDurationDate != null) {
            videoDurationMillis = videoDurationDate.getTime();
        }

        return videoDurationMillis;
    }
}

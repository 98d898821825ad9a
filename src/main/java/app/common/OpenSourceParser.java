/*
 * Where the app was opened from: the link it was opened with ("open_uri") and its source
 * ("open_source": the link's open_source parameter, else its scheme), null for a plain launch.
 */
package app.common;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class OpenSourceParser {

    public static Map<String, String> getOpenSource(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        String source = data.isHierarchical() ? data.getQueryParameter("open_source") : null;
        result.put("open_source", source != null ? source : data.getScheme());
        result.put("open_uri", data.toString());
        return result;
    }
}

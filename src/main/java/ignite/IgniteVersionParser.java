/*
 * Reads an ignite version string from data.igniteVersion, and whether data.features lists an entry
 * with type GET_PROPERTY. Missing keys leave the defaults of an empty version and false. Any
 * exception during parsing is logged, and the values read so far are still returned.
 */
package ignite;

import org.json.JSONArray;
import org.json.JSONObject;

import ignite.model.IgniteVersionResult;
import logging.LogHelper;

public abstract class IgniteVersionParser {
    public static IgniteVersionResult parse(JSONObject igniteVersionJsonObj) {
        String igniteVersion = "";
        boolean igniteSupportGetProperty = false;
        try {
            if (igniteVersionJsonObj.has("data")) {
                JSONObject data = igniteVersionJsonObj.optJSONObject("data");
                if (data != null) {
                    igniteVersion = data.optString("igniteVersion", "");
                    if (data.has("features")) {
                        JSONArray features = data.optJSONArray("features");
                        if (features != null) {
                            // Scans features from last to first and stops at the first match. For
                            // example, [{type:"A"},{type:"get_property"}] matches at index 1 on
                            // the first step.
                            int len = features.length() - 1;
                            while (true) {
                                if (len < 0) {
                                    break;
                                }
                                JSONObject feature = features.optJSONObject(len);
                                // The type comparison ignores case. A non-object element gives a
                                // null feature, which throws here and ends parsing through the
                                // catch below.
                                if (!feature.has("type") || !"GET_PROPERTY".equalsIgnoreCase(feature.optString("type", ""))) {
                                    len--;
                                } else {
                                    igniteSupportGetProperty = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.warn("IgniteVersionParser: exception on parse: %s", e.getMessage());
        }
        return new IgniteVersionResult(igniteSupportGetProperty, igniteVersion);
    }
}

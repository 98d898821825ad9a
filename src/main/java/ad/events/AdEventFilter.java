/*
 * Rewrites and enriches ad analytics events by pairing related events through static parameter
 * stores. onNewEventFilter runs on incoming events and copies the parameters of two event kinds
 * into apiAdParams and videoPlayParams. convertEvent later drains those stores into the parameters
 * of the event it rewrites. Every store is static and shared across calls, and each is cleared
 * once it is consumed. When the SDK_PROJECT flag is set, both methods pass events through
 * untouched.
 */
package ad.events;

import app.user.AdsConfig;

import android.text.TextUtils;

import java.util.HashMap;

import app.common.AnalyticsFacade;
import app.common.Logger2;
import crypto.CipherHelper;

public class AdEventFilter {
    private static String tag = "AdShowEventFilter";
    private static String apiAdEventName = "api_ad";
    private static String videoPlayEventName = "video_play";
    private static String eventIdKey = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    private static String videoSuccessEventName = "video_success";
    private static String decryptedEventName = CipherHelper.decrypt(new byte[]{}, new byte[]{});
    private static int modeLevel = 4;
    private static HashMap<String, Object> videoPlayParams = new HashMap();
    private static HashMap<String, Object> savedParams = new HashMap();
    private static HashMap<String, Object> apiAdParams = new HashMap();
    /**
     * Read once when the class loads, so later changes to the flag are not seen.
     */
    private static boolean isSdkProject = AdsConfig.getAdsContantValueBool("SDK_PROJECT", false);

    private static void replaceSavedParams(HashMap<String, Object> params) {
        if (params != null) {
            savedParams.clear();
            savedParams.putAll(params);
        }

    }

    public static String convertEvent(String eventId, HashMap<String, Object> value) {
        if (isSdkProject) {
            Logger2.LogD(tag, "curr project is sdk ");
            return eventId;
        } else {
            // Only an event whose level entry equals modeLevel (4) is renamed. A non-Integer value
            // under that key would throw ClassCastException, and any other level falls through and
            // keeps its id.
            if (TextUtils.equals(eventIdKey, eventId)) {
                if (value != null) {
                    Integer level = (Integer)value.get("");
                    if (level != null && level.intValue() == modeLevel) {
                        if (value.containsKey("")) {
                            value.remove("");
                        }

                        if (value.containsKey("")) {
                            value.remove("");
                        }

                        // Saved before videoPlayParams are merged in, so savedParams holds only
                        // the caller's own entries. For example, value {a:1} plus stored {b:2}
                        // leaves savedParams as {a:1} and value as {a:1, b:2}.
                        replaceSavedParams(value);
                        value.putAll(videoPlayParams);
                        videoPlayParams.clear();
                        Logger2.LogD(tag, "convert event_id form " + eventId + "" + videoPlayEventName);
                        return videoPlayEventName;
                    }
                }
            } else if (TextUtils.equals(videoSuccessEventName, eventId)) {
                if (value != null) {
                    if (apiAdParams.containsKey("")) {
                        apiAdParams.remove("");
                    }

                    apiAdParams.remove("mode_level");
                    // Example: apiAdParams {mode_level:4, x:1} becomes {x:1}, which is merged and
                    // then cleared. If only mode_level was stored, the map ends up empty and
                    // savedParams is merged instead.
                    if (apiAdParams.isEmpty()) {
                        value.putAll(savedParams);
                        savedParams.clear();
                    } else {
                        value.putAll(apiAdParams);
                        apiAdParams.clear();
                    }
                }

                // Video-play parameters still pending here were not drained by a renamed event, so
                // a level-modeLevel event is emitted under eventIdKey.
                if (!videoPlayParams.isEmpty()) {
                    HashMap<String, Object> param = new HashMap();
                    param.put("", modeLevel);
                    AnalyticsFacade.onNewEvent(eventIdKey, param, new int[]{1});
                }
            }

            return eventId;
        }
    }

    /**
     * Returns true for the three event ids this class tracks and stores parameters for two of
     * them. False means the event is not handled here, which is always the case in an SDK project.
     */
    public static boolean onNewEventFilter(String eventId, HashMap<String, Object> value) {
        if (isSdkProject) {
            Logger2.LogD(tag, "curr project is sdk ");
            return false;
        } else if (TextUtils.equals(apiAdEventName, eventId)) {
            return true;
        } else if (TextUtils.equals(decryptedEventName, eventId)) {
            saveApiAdParams(value);
            return true;
        } else if (TextUtils.equals(videoPlayEventName, eventId)) {
            saveVideoPlayParams(value);
            return true;
        } else {
            return false;
        }
    }

    private static void saveApiAdParams(HashMap<String, Object> params) {
        if (params != null) {
            apiAdParams.clear();
            apiAdParams.putAll(params);
        }

    }

    private static void saveVideoPlayParams(HashMap<String, Object> params) {
        if (params != null) {
            videoPlayParams.clear();
            videoPlayParams.putAll(params);
        }

    }
}

/*
 * Static front door for analytics. Most methods forward straight to StatisticHelper, Firebase
 * events are sent as Bundles with fixed event and parameter names, and crash reporting setup goes
 * to BuglyHelper. Overloads without a Context use UserAppHelper.curApp() at call time. The
 * OnlyOnce variants keep a boolean flag per event in UserAppHelper's shared preferences, send only
 * while that flag is false, and set it right after the send. getUMDeviceInfo separately assembles
 * a device identity JSON string.
 */
package app.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import app.user.UserAppHelper;
import app.route.DeviceInfo;
import app.statistic.BuglyHelper;
import app.statistic.FirebaseHelper;
import app.statistic.StatisticHelper;

public class AnalyticsFacade {

    /**
     * Builds a JSON string with "mac" and "device_id". Each lookup swallows its own exception, so
     * one failing source does not stop the others, and null is returned only if building the JSON
     * itself throws.
     */
    public static String getUMDeviceInfo(Context context) {
        try {
            String mac = "";
            JSONObject json = new JSONObject();
            String deviceId = "";
            try {
                deviceId = DeviceInfo.getDeviceId();
            } catch (Exception e) {
            }
            try {
                mac = DeviceInfo.getMac();
                // "mac" is added only when getMac returns without throwing, so the key can be
                // missing from the result.
                json.put("mac", mac);
            } catch (Exception e) {
            }
            // 依次回退：设备ID -> MAC -> AndroidId
            if (TextUtils.isEmpty(deviceId)) {
                // An empty or null device ID falls back to the MAC, and if that is empty too, to
                // the Android ID; "device_id" can still end up empty when every source fails.
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    deviceId = DeviceInfo.getAndroidId();
                } catch (Exception e) {
                }
            }
            json.put("device_id", deviceId);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void initBuglyStatic(Context context) {
        BuglyHelper.initBugly(context);
    }

    /**
     * The executor is handed unchanged to StatisticHelper.initSDK, which decides what runs on it.
     */
    public static void initStatistics(Context context, ExecutorService executor) {
        StatisticHelper.initSDK(context, executor);
    }

    public static void onLevelFail(String pLevelName) {
        StatisticHelper.onLevelFail(pLevelName);
    }

    public static void onLevelFinish(String pLevelName) {
        StatisticHelper.onLevelFinish(pLevelName);
    }

    public static void onLevelStart(String pLevelName) {
        StatisticHelper.onLevelStart(pLevelName);
    }

    public static void onPageStart(String pageName) {
        StatisticHelper.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        StatisticHelper.onPageEnd(pageName);
    }

    public static void onEvent(Context context, String id) {
        StatisticHelper.onEvent(context, id);
    }

    public static void onEventDuration(Context context, String eventId, int durationInMilliseconds) {
        StatisticHelper.onEventDuration(context, eventId, durationInMilliseconds);
    }

    public static void onEvent(Context context, String id, String label) {
        StatisticHelper.onEvent(context, id, label);
    }

    public static void onEventDuration(Context context, String eventId, String label, int value, int durationInMilliseconds) {
        StatisticHelper.onEventDuration(context, eventId, label, value, durationInMilliseconds);
    }

    public static void onEvent(Context context, String id, String label, int value) {
        StatisticHelper.onEvent(context, id, label, value);
    }

    public static void onEvent(Context context, String id, HashMap<String, Object> attributes) {
        StatisticHelper.onEvent(context, id, attributes);
    }

    public static void onBuyItem(String item, int num, double price) {
        StatisticHelper.onBuyItem(item, num, price);
    }

    public static void onEventOrder(String goods, String id) {
        StatisticHelper.onEventOrder(goods, id);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String pVirtualCurrencyName, int nValue) {
        // Event and parameter names are fixed strings; the caller supplies only the values, here
        // the currency name and the amount earned.
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", pVirtualCurrencyName);
        bundle.putInt("value", nValue);
        FirebaseHelper.onEventBundle("earn_virtual_currency", bundle);
    }

    public static void onEventFirebasePostScore(String pName, String pLevel, String pScore) {
        Bundle bundle = new Bundle();
        bundle.putString("character", pName);
        bundle.putString("level", pLevel);
        bundle.putString("score", pScore);
        FirebaseHelper.onEventBundle("post_score", bundle);
    }

    public static void onEventFirebaseSelectContent(String pContentType, String pItemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", pContentType);
        bundle.putString("item_id", pItemId);
        FirebaseHelper.onEventBundle("select_content", bundle);
    }

    public static void onEventFirebaseShare(String pName, String pLevel) {
        Bundle bundle = new Bundle();
        // Reuses the content_type and item_id parameters, filled from pName and pLevel
        // respectively.
        bundle.putString("content_type", pName);
        bundle.putString("item_id", pLevel);
        FirebaseHelper.onEventBundle("share", bundle);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String pName, int pLevel) {
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", pName);
        // pLevel is sent as the "value" parameter, the amount of currency spent.
        bundle.putInt("value", pLevel);
        FirebaseHelper.onEventBundle("spend_virtual_currency", bundle);
    }

    public static void onEventFirebaseTutorialBegin(String pName) {
        Bundle bundle = new Bundle();
        FirebaseHelper.onEventBundle("tutorial_begin", bundle);
    }

    public static void onEventFirebaseTutorialComplete(String pName) {
        Bundle bundle = new Bundle();
        FirebaseHelper.onEventBundle("tutorial_complete", bundle);
    }

    public static void onEventFirebaseUnlockAchievement(String pName) {
        Bundle bundle = new Bundle();
        bundle.putString("achievement_id", pName);
        FirebaseHelper.onEventBundle("unlock_achievement", bundle);
    }

    public static void onEventNextDayStart(Context context) {
        StatisticHelper.onEventNextDayStart(context);
    }

    public static void reportError(Context context, String exception) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onEvent(String id) {
        onEvent(UserAppHelper.curApp(), id);
    }

    /**
     * The flag key is "app_event_" plus the id, e.g. id "login" uses "app_event_login". The flag
     * is written only after onEvent returns, so if the send throws, the event is tried again on
     * the next call.
     */
    public static void onEventOnlyOnce(String id) {
        String key = "app_event_" + id;
        boolean res = UserAppHelper.getSharePrefParamBooleanValue(key, false);
        if (!res) {
            onEvent(UserAppHelper.curApp(), id);
            UserAppHelper.setSharePrefParamBooleanValue(key, true);
        }
    }

    public static void onEventDuration(String eventId, int durationInMilliseconds) {
        onEventDuration(UserAppHelper.curApp(), eventId, durationInMilliseconds);
    }

    public static void onNewEventDurationStart(String id) {
    }

    public static void onNewEventDurationEnd(String id) {
    }

    public static void onNewEvent(String id) {
        // When no values are given, a single 0 is passed, so StatisticHelper always receives at
        // least one value.
        onNewEvent(id, new int[]{0});
    }

    public static void onNewEventOnlyOnce(String id) {
        onNewEventOnlyOnce(id, new int[]{0});
    }

    public static void onNewEvent(String id, int... valueArray) {
        StatisticHelper.onNewEvent(id, valueArray);
    }

    public static void onNewEventOnlyOnce(String id, int... valueArray) {
        // Every onNewEventOnlyOnce overload uses the key "app_new_event_" plus the id, whatever
        // the label or attributes, so the first one to fire for an id blocks all the others for
        // that id.
        String key = "app_new_event_" + id;
        boolean res = UserAppHelper.getSharePrefParamBooleanValue(key, false);
        if (!res) {
            onNewEvent(id, valueArray);
            UserAppHelper.setSharePrefParamBooleanValue(key, true);
        }
    }

    public static void onEvent(String id, String label) {
        onEvent(UserAppHelper.curApp(), id, label);
    }

    public static void onEvent(String id, String label, int value) {
        onEvent(UserAppHelper.curApp(), id, label, value);
    }

    public static void onEventDuration(String eventId, String label, int durationInMilliseconds) {
        // This label-and-duration overload always passes 1 as the value.
        onEventDuration(UserAppHelper.curApp(), eventId, label, 1, durationInMilliseconds);
    }

    public static void onNewEvent(String id, String label) {
        onNewEvent(id, label, new int[]{0});
    }

    public static void onNewEventOnlyOnce(String id, String label) {
        onNewEventOnlyOnce(id, label, new int[]{0});
    }

    public static void onNewEvent(String id, String label, int... valueArray) {
        StatisticHelper.onNewEvent(id, label, valueArray);
    }

    public static void onNewEventOnlyOnce(String id, String label, int... valueArray) {
        // The label is not part of the key, so sending with one label also blocks every other
        // label for the same id.
        String key = "app_new_event_" + id;
        boolean res = UserAppHelper.getSharePrefParamBooleanValue(key, false);
        if (!res) {
            onNewEvent(id, label, valueArray);
            UserAppHelper.setSharePrefParamBooleanValue(key, true);
        }
    }

    public static void onNewEvent(String id, HashMap<String, Object> attributes) {
        onNewEvent(id, attributes, new int[]{0});
    }

    public static void onNewEventOnlyOnce(String id, HashMap<String, Object> attributes) {
        onNewEventOnlyOnce(id, attributes, new int[]{0});
    }

    public static void onNewEvent(String id, HashMap<String, Object> attributes, int... valueArray) {
        StatisticHelper.onNewEvent(id, attributes, valueArray);
    }

    public static void onNewEventOnlyOnce(String id, HashMap<String, Object> attributes, int... valueArray) {
        String key = "app_new_event_" + id;
        boolean res = UserAppHelper.getSharePrefParamBooleanValue(key, false);
        if (!res) {
            onNewEvent(id, attributes, valueArray);
            UserAppHelper.setSharePrefParamBooleanValue(key, true);
        }
    }

    public static void onEvent(String id, int value) {
        onEvent(UserAppHelper.curApp(), id, value);
    }

    public static void onEvent(Context context, String eventId, int value) {
        StatisticHelper.onEvent(context, eventId, value);
    }

    public static void onEventOnlyOnce(String id, String label) {
        // Here the key includes the label, e.g. id "buy" with label "gem" uses
        // "app_event_buy_label_gem", so each label of an id is sent once on its own.
        String key = "app_event_" + id + "_label_" + label;
        boolean res = UserAppHelper.getSharePrefParamBooleanValue(key, false);
        if (!res) {
            onEvent(UserAppHelper.curApp(), id, label);
            UserAppHelper.setSharePrefParamBooleanValue(key, true);
        }
    }

    public static void onEventOnlyOnce(String id, String label, int value) {
        // Builds the same key as the two-argument overload, so a send through either one blocks
        // the other for that id and label, whatever the value.
        String key = "app_event_" + id + "_label_" + label;
        boolean res = UserAppHelper.getSharePrefParamBooleanValue(key, false);
        if (!res) {
            onEvent(UserAppHelper.curApp(), id, label, value);
            UserAppHelper.setSharePrefParamBooleanValue(key, true);
        }
    }
}

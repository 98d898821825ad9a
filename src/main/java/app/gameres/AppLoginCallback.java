/*
 * The SDK's calls into the game. Each call reaches the game activity as a named event: through the
 * game callback bridge where it has a method for the event, else straight through the dispatcher
 * with the arguments by name. Value queries ask the game activity for an answer. While no game
 * activity runs, a call is logged and dropped, since there is no game to hear it.
 */
package app.gameres;

import com.common.common.act.v2.ActivityHolder;
import com.common.game.GameActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.GameCallbackBridge;
import app.callback.GameCallbackDispatcher;
import app.common.Logger2;

/**
 * Every method is static and the class keeps no state of its own. Whether a game is running is
 * checked anew on each call, so a call that arrives while no GameActivity is held is dropped, even
 * if one starts right after.
 */
public class AppLoginCallback {
    private static final String TAG = "AppLoginCallback";

    /**
     * Returns true only when the holder's current activity is a GameActivity. A null activity, or
     * an activity of any other type, fails the instanceof test, so the event name is logged and
     * false is returned.
     */
    private static boolean gameRunning(String event) {
        if (ActivityHolder.getInstance().getActivity() instanceof GameActivity) {
            return true;
        }
        Logger2.LogD(TAG, "no game running, dropped " + event);
        return false;
    }

    /**
     * Turns a flat list of alternating names and values into a map. For example, ("result", 1,
     * "giftCoin", 5L) becomes {result=1, giftCoin=5}. An empty list gives an empty map, a repeated
     * name keeps its last value, and a name that is not a String throws ClassCastException.
     */
    private static HashMap<String, Object> args(Object[] namesAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        // The bound i + 1 < length stops before a lone last element. With three items, the loop
        // runs for i = 0 and not for i = 2, so a trailing name with no value is skipped.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            // Values arrive boxed, so in the map an int becomes an Integer, a long a Long, a short
            // a Short and a boolean a Boolean.
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    /**
     * This is the fire-and-forget path: it checks for a running game, then hands the event name
     * and its argument map to the dispatcher. Nothing comes back to the caller.
     */
    private static void send(String event, Object... namesAndValues) {
        if (gameRunning(event)) {
            GameCallbackDispatcher.notifyMapCallback(event, args(namesAndValues));
        }
    }

    /**
     * Returns whatever commonCallbackForResult answers. With no game running the answer is an
     * Integer 0, which the int callers turn into 0, gameSocket into "0" and isInstallVersion into
     * false.
     */
    private static Object queryGame(String event, Object... namesAndValues) {
        if (!gameRunning(event)) {
            return 0;
        }
        return ((GameActivity) ActivityHolder.getInstance().getActivity()).commonCallbackForResult(event, args(namesAndValues));
    }

    /**
     * Passes the country code unchanged to the bridge's onCustomTag. The dispatcher is not used
     * here.
     */
    public static void OnlineIsoCountryCodeCallback(String countryCode) {
        if (gameRunning("OnlineIsoCountryCodeCallback")) {
            GameCallbackBridge.getInstance().onCustomTag(countryCode);
        }
    }

    /**
     * This takes no arguments and reaches the bridge's onInit.
     */
    public static void afterComment() {
        if (gameRunning("afterComment")) {
            GameCallbackBridge.getInstance().onInit();
        }
    }

    /**
     * Passes the share type unchanged to onGameStart.
     */
    public static void afterShareApp(int type) {
        if (gameRunning("afterShareApp")) {
            GameCallbackBridge.getInstance().onGameStart(type);
        }
    }

    /**
     * In the map, result is an Integer and giftCoin is a Long, so the game's side receives those
     * boxed types under those two names.
     */
    public static void afterVideo(int result, long giftCoin) {
        send("afterVideo", "result", result, "giftCoin", giftCoin);
    }

    public static void afterVideoFailed(int errorCode) {
        send("afterVideoFailed", "errorCode", errorCode);
    }

    /**
     * There are no arguments, so args gets an empty array and the dispatcher receives an empty
     * map.
     */
    public static void backKeyBoard() {
        send("backKeyBoard");
    }

    /**
     * Passes the granted flag as a boolean to onPermissionResult.
     */
    public static void cameraAlbumPermissionCallback(boolean granted) {
        if (gameRunning("cameraAlbumPermissionCallback")) {
            GameCallbackBridge.getInstance().onPermissionResult(granted);
        }
    }

    /**
     * Sends three named values: errorCode and status as Integers, msg as a String.
     */
    public static void cancelAccountCallback(int errorCode, int status, String msg) {
        send("cancelAccountCallback", "errorCode", errorCode, "status", status, "msg", msg);
    }

    /**
     * isAdult is an int, not a boolean, and is passed unchanged to onFpsReport.
     */
    public static void certificationCallback(int isAdult) {
        if (gameRunning("certificationCallback")) {
            GameCallbackBridge.getInstance().onFpsReport(isAdult);
        }
    }

    /**
     * Returns the game's answer as an int. The answer must be a non-null Number, because the cast
     * throws ClassCastException on any other type and intValue throws on null. With no game
     * running the result is 0 and the offset reaches nothing.
     */
    public static int changeUserGold(int offsetAmount) {
        return ((Number) queryGame("changeUserGold", "offsetAmount", offsetAmount)).intValue();
    }

    /**
     * Passes the result string to onCrashLog without reading it.
     */
    public static void checkThirdSensitiveInfoCallback(String result) {
        if (gameRunning("checkThirdSensitiveInfoCallback")) {
            GameCallbackBridge.getInstance().onCrashLog(result);
        }
    }

    /**
     * Takes the same int argument as certificationCallback but reaches a different bridge method,
     * onCertificationChecked.
     */
    public static void checkCertificationedCallback(int isAdult) {
        if (gameRunning("checkCertificationedCallback")) {
            GameCallbackBridge.getInstance().onCertificationChecked(isAdult);
        }
    }

    /**
     * The closing action goes to the dispatcher under the name action.
     */
    public static void closedOfferWallAdsPageCallback(String action) {
        send("closedOfferWallAdsPageCallback", "action", action);
    }

    /**
     * Passes the int code unchanged to onWaveStart.
     */
    public static void copy2SystemDCIMCallback(int code) {
        if (gameRunning("copy2SystemDCIMCallback")) {
            GameCallbackBridge.getInstance().onWaveStart(code);
        }
    }

    /**
     * The base64 text is passed on as a String; nothing here decodes it.
     */
    public static void createQRcodeCallback(String base64Code) {
        if (gameRunning("createQRcodeCallback")) {
            GameCallbackBridge.getInstance().onScreenName(base64Code);
        }
    }

    /**
     * Passes code and msg, both Strings, to onSocialShare in that order.
     */
    public static void exchangeCodeConfirmCallback(String code, String msg) {
        if (gameRunning("exchangeCodeConfirmCallback")) {
            GameCallbackBridge.getInstance().onSocialShare(code, msg);
        }
    }

    /**
     * Takes the same two Strings as the confirm callback but reaches onRegisterResult.
     */
    public static void exchangeCodeVerifyCallback(String code, String msg) {
        if (gameRunning("exchangeCodeVerifyCallback")) {
            GameCallbackBridge.getInstance().onRegisterResult(code, msg);
        }
    }

    /**
     * The result string goes to the dispatcher under the name result.
     */
    public static void feedbackOverCallback(String result) {
        send("feedbackOverCallback", "result", result);
    }

    /**
     * With no arguments, the dispatcher receives an empty map.
     */
    public static void gameLogUploadSusCallback() {
        send("gameLogUploadSusCallback");
    }

    /**
     * Passes the error code and the user info string to onMissionStart.
     */
    public static void gameServiceGetUserInfoCallback(int errorCode, String userInfo) {
        if (gameRunning("gameServiceGetUserInfoCallback")) {
            GameCallbackBridge.getInstance().onMissionStart(errorCode, userInfo);
        }
    }

    /**
     * String.valueOf turns the answer into text: the no-game 0 gives "0", a null answer gives
     * "null", and any other object gives its toString. eve travels as a Short in the map.
     */
    public static String gameSocket(String url, String parameter, short eve) {
        return String.valueOf(queryGame("gameSocket", "url", url, "parameter", parameter, "eve", eve));
    }

    /**
     * Here msg is an int and timestamp is a String; both are sent under those names as given.
     */
    public static void getCancelAccountStatusCallback(int msg, int state, String timestamp) {
        send("getCancelAccountStatusCallback", "msg", msg, "state", state, "timestamp", timestamp);
    }

    /**
     * Hands the list over as the same reference; this method does not copy it.
     */
    public static void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {
        if (gameRunning("getFailedOrdersByPlatCallback")) {
            GameCallbackBridge.getInstance().onLeaderboard(orders);
        }
    }

    /**
     * Like the failed-orders callback, but the list goes to onFriendList.
     */
    public static void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {
        if (gameRunning("getFixOrdersByPlatCallback")) {
            GameCallbackBridge.getInstance().onFriendList(orders);
        }
    }

    /**
     * The gift list is passed as the same reference to onRankingList.
     */
    public static void getQryIxmeTecCallback(List<Map<String, String>> gifts) {
        if (gameRunning("getQryIxmeTecCallback")) {
            GameCallbackBridge.getInstance().onRankingList(gifts);
        }
    }

    /**
     * With no game running this returns 0, which a caller cannot tell apart from an ID of 0. The
     * answer must be a non-null Number.
     */
    public static int getGameID() {
        return ((Number) queryGame("getGameID")).intValue();
    }

    /**
     * Passes productId, result and msg, in that order, to onPurchaseResult.
     */
    public static void getSubscriptionResultCallBack(String productId, int result, String msg) {
        if (gameRunning("getSubscriptionResultCallBack")) {
            GameCallbackBridge.getInstance().onPurchaseResult(productId, result, msg);
        }
    }

    /**
     * Follows the same rules as getGameID: 0 with no game, and the answer must be a non-null
     * Number.
     */
    public static int getTotalUserGold() {
        return ((Number) queryGame("getTotalUserGold")).intValue();
    }

    /**
     * Passes the picked string to onGuestLogin.
     */
    public static void imagePickCallback(String s) {
        if (gameRunning("imagePickCallback")) {
            GameCallbackBridge.getInstance().onGuestLogin(s);
        }
    }

    /**
     * Only an answer equal to Boolean.TRUE gives true. The no-game 0, null, the String "true" and
     * any other object all give false.
     */
    public static boolean isInstallVersion() {
        return Boolean.TRUE.equals(queryGame("isInstallVersion"));
    }

    /**
     * Passes the boolean result to onNetworkState.
     */
    public static void isRequestLocationInEeaOrUnknownCallback(boolean result) {
        if (gameRunning("isRequestLocationInEeaOrUnknownCallback")) {
            GameCallbackBridge.getInstance().onNetworkState(result);
        }
    }

    /**
     * Unlike the void callbacks, this one waits for the game's Number answer and returns its int
     * value, or 0 when no game is running.
     */
    public static int launcherMiniGameCallback(int code, String msg) {
        return ((Number) queryGame("launcherMiniGameCallback", "code", code, "msg", msg)).intValue();
    }

    /**
     * Passes all seven values in order, with latitude and longitude as doubles.
     */
    public static void locationCallback(int code, String countryName, String areaLevel1, String locality, String formattedAddress, double latitude, double longitude) {
        if (gameRunning("locationCallback")) {
            GameCallbackBridge.getInstance().onLocationReport(code, countryName, areaLevel1, locality, formattedAddress, latitude, longitude);
        }
    }

    /**
     * Passes the error code and the user info to onNewsClick.
     */
    public static void loginAppServerCallback(int errorCode, String userInfo) {
        if (gameRunning("loginAppServerCallback")) {
            GameCallbackBridge.getInstance().onNewsClick(errorCode, userInfo);
        }
    }

    /**
     * Passes the error code and the message to onBannerShow.
     */
    public static void loginCallback(int errorCode, String msg) {
        if (gameRunning("loginCallback")) {
            GameCallbackBridge.getInstance().onBannerShow(errorCode, msg);
        }
    }

    /**
     * Two overloads share the event name loginGetUserDataCallback. This three-argument form
     * reaches the bridge's onGuideShow, while the four-argument form below goes through the
     * dispatcher with named values; both log the same name when a call is dropped.
     */
    public static void loginGetUserDataCallback(int code, String key, String value) {
        if (gameRunning("loginGetUserDataCallback")) {
            GameCallbackBridge.getInstance().onGuideShow(code, key, value);
        }
    }

    /**
     * The dispatcher form of the overload above, with loginType sent as an Integer.
     */
    public static void loginGetUserDataCallback(int loginType, String userName, String userIcon, String openId) {
        send("loginGetUserDataCallback", "loginType", loginType, "userName", userName, "userIcon", userIcon, "openId", openId);
    }

    /**
     * Passes the user info string to onCustomEvent.
     */
    public static void loginGetUserInfoCallback(String userInfo) {
        if (gameRunning("loginGetUserInfoCallback")) {
            GameCallbackBridge.getInstance().onCustomEvent(userInfo);
        }
    }

    /**
     * Passes the code and the key to onLoginUploadUserData.
     */
    public static void loginUploadUserDataCallback(int code, String key) {
        if (gameRunning("loginUploadUserDataCallback")) {
            GameCallbackBridge.getInstance().onLoginUploadUserData(code, key);
        }
    }

    /**
     * Passes the int flag unchanged to onLegacyStage.
     */
    public static void needCertificationCallback(int needCertification) {
        if (gameRunning("needCertificationCallback")) {
            GameCallbackBridge.getInstance().onLegacyStage(needCertification);
        }
    }

    /**
     * Passes the width and the height, in that order, to onResize.
     */
    public static void notifyScreenSizeChanged(int width, int height) {
        if (gameRunning("notifyScreenSizeChanged")) {
            GameCallbackBridge.getInstance().onResize(width, height);
        }
    }

    /**
     * Sends ads_title as a String and reward_value as an Integer.
     */
    public static void offerWallAdsRewardCallback(String ads_title, int reward_value) {
        send("offerWallAdsRewardCallback", "ads_title", ads_title, "reward_value", reward_value);
    }

    /**
     * Background maps to the bridge's onEnterBackground.
     */
    public static void onAppEnterBackground() {
        if (gameRunning("onAppEnterBackground")) {
            GameCallbackBridge.getInstance().onEnterBackground();
        }
    }

    /**
     * Foreground maps to the bridge's onSessionEnd.
     */
    public static void onAppEnterForeground() {
        if (gameRunning("onAppEnterForeground")) {
            GameCallbackBridge.getInstance().onSessionEnd();
        }
    }

    /**
     * The load state goes to the dispatcher as an Integer.
     */
    public static void onlineParamLoadStateCallBack(int state) {
        send("onlineParamLoadStateCallBack", "state", state);
    }

    /**
     * orderNo, an int, and orderID, a String, are sent as two separate names.
     */
    public static void payFailedCallback(String msg, int orderNo, String orderID) {
        send("payFailedCallback", "msg", msg, "orderNo", orderNo, "orderID", orderID);
    }

    /**
     * Passes the platform and the orderID to onRoleInfo.
     */
    public static void platSucceedCallback(String platform, String orderID) {
        if (gameRunning("platSucceedCallback")) {
            GameCallbackBridge.getInstance().onRoleInfo(platform, orderID);
        }
    }

    /**
     * Each of the four ranklist callbacks passes an error code and a string to a different bridge
     * method; nothing here parses the string.
     */
    public static void ranklistAddRankDataCallback(int errorCode, String msg) {
        if (gameRunning("ranklistAddRankDataCallback")) {
            GameCallbackBridge.getInstance().onTaskFinish(errorCode, msg);
        }
    }

    /**
     * Passes the code and the JSON text, unparsed, to onPerformance.
     */
    public static void ranklistQueryRankCallback(int errorCode, String json) {
        if (gameRunning("ranklistQueryRankCallback")) {
            GameCallbackBridge.getInstance().onPerformance(errorCode, json);
        }
    }

    /**
     * Passes the code and the JSON text, unparsed, to onPushReceive.
     */
    public static void ranklistQueryRankListCallback(int errorCode, String json) {
        if (gameRunning("ranklistQueryRankListCallback")) {
            GameCallbackBridge.getInstance().onPushReceive(errorCode, json);
        }
    }

    /**
     * Passes the code and the JSON text, unparsed, to onInterstitialShow.
     */
    public static void ranklistQueryUserRankListCallback(int errorCode, String json) {
        if (gameRunning("ranklistQueryUserRankListCallback")) {
            GameCallbackBridge.getInstance().onInterstitialShow(errorCode, json);
        }
    }

    /**
     * Each of the four redeem callbacks passes a code and a message, both Strings, to its own
     * bridge method.
     */
    public static void redeemGetAllInfoCallback(String code, String msg) {
        if (gameRunning("redeemGetAllInfoCallback")) {
            GameCallbackBridge.getInstance().onRedeemGetAllInfo(code, msg);
        }
    }

    public static void redeemGetCodeCallback(String code, String msg) {
        if (gameRunning("redeemGetCodeCallback")) {
            GameCallbackBridge.getInstance().onRedeemGetCode(code, msg);
        }
    }

    /**
     * Passes the code and the message to onAliasSet.
     */
    public static void redeemOffCodeCallback(String code, String msg) {
        if (gameRunning("redeemOffCodeCallback")) {
            GameCallbackBridge.getInstance().onAliasSet(code, msg);
        }
    }

    /**
     * Passes the code and the message to onRegionChange.
     */
    public static void redeemVerifyCodeCallback(String code, String msg) {
        if (gameRunning("redeemVerifyCodeCallback")) {
            GameCallbackBridge.getInstance().onRegionChange(code, msg);
        }
    }

    /**
     * The status goes to the dispatcher as an Integer.
     */
    public static void requestGameOverBigAdsCallback(int status) {
        send("requestGameOverBigAdsCallback", "status", status);
    }

    /**
     * Passes the code, the key and the value to onMatchResult.
     */
    public static void serverLoginGetDataCallBack(int code, String key, String value) {
        if (gameRunning("serverLoginGetDataCallBack")) {
            GameCallbackBridge.getInstance().onMatchResult(code, key, value);
        }
    }

    /**
     * As with loginGetUserDataCallback, the one-argument form reaches the bridge's onVolumeChange,
     * while the two-argument form below uses the dispatcher under the same event name.
     */
    public static void serverLoginResultCallBack(int type) {
        if (gameRunning("serverLoginResultCallBack")) {
            GameCallbackBridge.getInstance().onVolumeChange(type);
        }
    }

    /**
     * Sends type as an Integer and code as a String.
     */
    public static void serverLoginResultCallBack(int type, String code) {
        send("serverLoginResultCallBack", "type", type, "code", code);
    }

    /**
     * This takes no arguments and reaches onFlush.
     */
    public static void serverLoginStateExitCallBack() {
        if (gameRunning("serverLoginStateExitCallBack")) {
            GameCallbackBridge.getInstance().onFlush();
        }
    }

    /**
     * This takes no arguments and reaches onLaunch.
     */
    public static void serverLoginStateInvalidCallBack() {
        if (gameRunning("serverLoginStateInvalidCallBack")) {
            GameCallbackBridge.getInstance().onLaunch();
        }
    }

    /**
     * Passes the code and the key to onLevelStart.
     */
    public static void serverLoginUploadDataCallBack(int code, String key) {
        if (gameRunning("serverLoginUploadDataCallBack")) {
            GameCallbackBridge.getInstance().onLevelStart(code, key);
        }
    }

    /**
     * This takes no arguments and reaches onBackground.
     */
    public static void serverLoginUserCenterCloseCallBack() {
        if (gameRunning("serverLoginUserCenterCloseCallBack")) {
            GameCallbackBridge.getInstance().onBackground();
        }
    }

    /**
     * This takes no arguments and reaches onPause.
     */
    public static void serverLoginUserOverCallBack() {
        if (gameRunning("serverLoginUserOverCallBack")) {
            GameCallbackBridge.getInstance().onPause();
        }
    }

    /**
     * This takes no arguments and reaches onStop.
     */
    public static void serverNoUiLoginAccountExitCallBack() {
        if (gameRunning("serverNoUiLoginAccountExitCallBack")) {
            GameCallbackBridge.getInstance().onStop();
        }
    }

    /**
     * The one-argument form reaches onErrorReport; the two-argument overload below goes through
     * the dispatcher under the same event name.
     */
    public static void serverNoUiLoginCallBack(String state) {
        if (gameRunning("serverNoUiLoginCallBack")) {
            GameCallbackBridge.getInstance().onErrorReport(state);
        }
    }

    /**
     * Sends state and code as Strings.
     */
    public static void serverNoUiLoginCallBack(String state, String code) {
        send("serverNoUiLoginCallBack", "state", state, "code", code);
    }

    /**
     * The JSON text goes to the dispatcher unparsed, under the name json.
     */
    public static void serverNoUiLoginGetUnionCodeCallBack(String json) {
        send("serverNoUiLoginGetUnionCodeCallBack", "json", json);
    }

    /**
     * This takes no arguments and reaches onExit.
     */
    public static void serverNoUiLoginTokenInvalidCallBack() {
        if (gameRunning("serverNoUiLoginTokenInvalidCallBack")) {
            GameCallbackBridge.getInstance().onExit();
        }
    }

    /**
     * Passes the int status to onRetry.
     */
    public static void setVideoButtonStatus(int status) {
        if (gameRunning("setVideoButtonStatus")) {
            GameCallbackBridge.getInstance().onRetry(status);
        }
    }

    /**
     * The success flag goes to the dispatcher as a Boolean.
     */
    public static void setWallpaperForResult(boolean success) {
        send("setWallpaperForResult", "success", success);
    }

    /**
     * Sends code and status as Integers and msg as a String.
     */
    public static void showGDPRInAppCallback(int code, int status, String msg) {
        send("showGDPRInAppCallback", "code", code, "status", status, "msg", msg);
    }

    /**
     * The close event reaches onResume, while the result callback below reaches onChapterStart.
     */
    public static void showInterstitialCloseCallback() {
        if (gameRunning("showInterstitialCloseCallback")) {
            GameCallbackBridge.getInstance().onResume();
        }
    }

    /**
     * Passes the int status to onChapterStart.
     */
    public static void showInterstitialResultCallback(int status) {
        if (gameRunning("showInterstitialResultCallback")) {
            GameCallbackBridge.getInstance().onChapterStart(status);
        }
    }

    /**
     * Passes the photo status and then the camera status to onProgressUpdate.
     */
    public static void showPhotoCameraAuthorizationCallback(int photoStatus, int cameraStatus) {
        if (gameRunning("showPhotoCameraAuthorizationCallback")) {
            GameCallbackBridge.getInstance().onProgressUpdate(photoStatus, cameraStatus);
        }
    }

    /**
     * Passes the message string to onAccountBind.
     */
    public static void startNewOrderCallback(String msg) {
        if (gameRunning("startNewOrderCallback")) {
            GameCallbackBridge.getInstance().onAccountBind(msg);
        }
    }

    /**
     * The order list is passed as the same reference to onRestoreList.
     */
    public static void startRestoreStaticCallback(List<Map<String, String>> orders) {
        if (gameRunning("startRestoreStaticCallback")) {
            GameCallbackBridge.getInstance().onRestoreList(orders);
        }
    }

    /**
     * price travels as a Long, and the three identifiers as Strings.
     */
    public static void trackPayResultToServer(String orderId, String storeOrderNo, String currency, long price) {
        send("trackPayResultToServer", "orderId", orderId, "storeOrderNo", storeOrderNo, "currency", currency, "price", price);
    }

    /**
     * Sends six named values; price is the only one that is not a String, and it travels as a
     * Long.
     */
    public static void trackPlatPayResultToServer(String orderId, String storeOrderNo, String currency, String msg, long price, String ext) {
        send("trackPlatPayResultToServer", "orderId", orderId, "storeOrderNo", storeOrderNo, "currency", currency, "msg", msg, "price", price, "ext", ext);
    }

    /**
     * The data string goes to the dispatcher under the name data.
     */
    public static void uattCallBack(String data) {
        send("uattCallBack", "data", data);
    }
}

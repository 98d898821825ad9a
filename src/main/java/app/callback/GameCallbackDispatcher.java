/*
 * Turns SDK callbacks, which arrive as overrides of GameCallbackBridge, into named events for the
 * game layer. Most overrides build a new HashMap of their arguments under fixed keys and pass it,
 * with a fixed event name, to notifyMapCallback; list callbacks pass their list to
 * notifyListCallback. Both static helpers fetch the current activity from ActivityHolder when
 * called and hand the event to GameActivity's commonCallbackByMap or commonCallbackByList. The
 * string literal in each body sets the event name the game receives, and it often differs from the
 * method's name, so search the bodies to find which method sends a given event. One shared
 * instance comes from getInstance2, but the static helpers do not need it.
 */
package app.callback;

import com.common.game.GameActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将SDK的各种回调按名称转发给游戏层.
 */
public class GameCallbackDispatcher extends GameCallbackBridge {

    // call this method to send data to the frontend side
    public static void notifyListCallback(String callbackName, List<Map<String, String>> data) {
        // The activity is looked up on every call and never cached, so each event goes to whatever
        // activity the holder has at that moment. If that object is not a GameActivity, the cast
        // throws ClassCastException. If it is null, the call throws NullPointerException. Neither
        // helper catches these.
        com.common.common.act.v2.ActivityHolder activityHolder = com.common.common.act.v2.ActivityHolder.getInstance();
        Object gameActivity = activityHolder.getActivity();
        ((GameActivity) gameActivity).commonCallbackByList(callbackName, data);
    }

    /**
     * Map version of notifyListCallback in one expression. The receiver gets the caller's HashMap
     * reference itself, and every caller in this class builds a new map per event. Values are
     * stored as Objects, so int, long, double and boolean arguments arrive boxed as Integer, Long,
     * Double and Boolean.
     */
    public static void notifyMapCallback(String callbackName, HashMap<String, Object> map) {
        ((GameActivity) com.common.common.act.v2.ActivityHolder.getInstance().getActivity()).commonCallbackByMap(callbackName, map);
    }

    /**
     * Lazily created shared instance. volatile ensures that a thread reading a non-null value from
     * the unlocked first check in getInstance2 sees a fully constructed object.
     */
    private static volatile GameCallbackDispatcher instance; //持有自己的实例

    /**
     * Private, so getInstance2 is the only way for code outside this class to get an instance.
     */
    private GameCallbackDispatcher() {
        // 私有构造，单例
    }

    /**
     * 获取单例对象
     */
    public static GameCallbackDispatcher getInstance2() {
        // The unlocked check avoids taking the lock once the instance exists. A thread can still
        // see null here while another thread is inside the block, so the check is repeated under
        // the lock to keep a second instance from being built.
        if (null == instance) {
            synchronized (GameCallbackDispatcher.class) {
                //instance为空即没有实例化过
                if (null == instance) {
                    // 创建
                    instance = new GameCallbackDispatcher();
                }
            }
        }
        // Every caller gets the same object.
        return instance;
    }


    @Override
    public void onLevelResult(int result, int level, String info) {

    }

    /**
     * Sends serverLoginUploadDataCallBack. For example, onLevelStart(0, "k") delivers
     * {code=Integer 0, key="k"}.
     */
    @Override
    public void onLevelStart(int result, String info) {
        logDebug("serverLoginUploadDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("key", info);
        notifyMapCallback("serverLoginUploadDataCallBack", map);
    }

    @Override
    public void onLevelFail(int result) {
        // Reuses the video path with the play result fixed at 1. onLevelFail(3) sends afterVideo
        // with {videoFlag=3, result=1} and no actionTime key.
        onVideoPlayed(result, 1);
    }

    /**
     * Sends locationByIpCallback. Here code is a String, unlike the Integer code that onLevelStart
     * sends, so the game must not assume one type for the code key across events.
     */
    @Override
    public void onUserLogin(String result, String info) {
        logInfo("locationByIpCallback---code:" + result + ",msg:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("msg", info);
        notifyMapCallback("locationByIpCallback", map);
    }

    /**
     * Sends getSubscriptionResultCallBack. The game reads orderId under pProductID, result (as
     * Integer) under iStatue, and info under expiresDate.
     */
    @Override
    public void onPurchaseResult(String orderId, int result, String info) {
        logDebug("getSubscriptionResultCallBack, pProductID:" + orderId + ",iStatue:" + result + ",expiresDate:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("pProductID", orderId);
        map.put("iStatue", result);
        map.put("expiresDate", info);
        notifyMapCallback("getSubscriptionResultCallBack", map);
    }

    @Override
    public void onTransactionRecord(String mOrderID, String productID, String price, String currency, long payFinishTs, String purchaeData) {
        logDebug("Pay finishDate:" + payFinishTs);
    }

    /**
     * Sends redeemOffCodeCallback with String code and msg. onRedeemGetCode, onRedeemGetAllInfo
     * and onRegionChange send other redeem events with the same two String keys.
     */
    @Override
    public void onAliasSet(String adType, String userInfo) {
        logInfo("redeemOffCodeCallback---code:" + adType + ",msg:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", adType);
        map.put("msg", userInfo);
        notifyMapCallback("redeemOffCodeCallback", map);
    }

    @Override
    public void onRedeemGetCode(String code, String msg) {
        logInfo("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        notifyMapCallback("redeemGetCodeCallback", map);
    }

    @Override
    public void onRedeemGetAllInfo(String code, String msg) {
        logInfo("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        notifyMapCallback("redeemGetAllInfoCallback", map);
    }

    /**
     * Sends payFailedCallback, with key under orderId and val under msg.
     */
    @Override
    public void onTagSet(String key, String val) {
        logDebug("payFailedCallback, orderId:" + key + ",erroMsg:" + val);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", key);
        map.put("msg", val);
        notifyMapCallback("payFailedCallback", map);
    }

    @Override
    public void onOrderCreated(String s, String s1, String s2, long l) {

    }

    /**
     * Sends redeemVerifyCodeCallback, with country as code and province as msg.
     */
    @Override
    public void onRegionChange(String country, String province) {
        logInfo("redeemVerifyCodeCallback---code:" + country + ",msg:" + province);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", country);
        map.put("msg", province);
        notifyMapCallback("redeemVerifyCodeCallback", map);
    }

    /**
     * Sends downloadGoogleAssetFailCallBack with errorCode as Integer. onDurationRecord and
     * onAttributeSet send the progress and success events for the same asset download, and all
     * three key the asset by moduleName.
     */
    @Override
    public void onCoinSpend(String adType, int adResult) {
        logInfo("downloadGoogleAssetFailCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("moduleName", adType);
        map.put("errorCode", adResult);
        notifyMapCallback("downloadGoogleAssetFailCallBack", map);
    }

    /**
     * Sends ranklistAddRankDataCallback as {code=Integer, result=String}. onPerformance,
     * onPushReceive and onInterstitialShow send the other ranklist events in the same shape.
     */
    @Override
    public void onTaskFinish(int adType, String channelId) {
        logInfo("ranklistAddRankDataCallback, code:" + adType + ",result:" + channelId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", adType);
        map.put("result", channelId);
        notifyMapCallback("ranklistAddRankDataCallback", map);
    }

    @Override
    public void onPerformance(int result, String error) {
        logInfo("ranklistQueryRankCallback, code:" + result + ",result:" + error);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("result", error);
        notifyMapCallback("ranklistQueryRankCallback", map);
    }

    @Override
    public void onPushReceive(int result, String taskId) {
        logInfo("ranklistQueryRankListCallback, code:" + result + ",result:" + taskId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("result", taskId);
        notifyMapCallback("ranklistQueryRankListCallback", map);
    }

    @Override
    public void onRankingList(List<Map<String, String>> infoList) {
        // The list event names differ from the method names. This one sends
        // getQryIxmeTecCallback.
        GameCallbackDispatcher.notifyListCallback("getQryIxmeTecCallback", infoList);
    }

    /**
     * Sends getFixOrdersByPlatCallback. Like the other list forwarders, it passes infoList on as
     * the same reference, with no copy or check in this method.
     */
    @Override
    public void onFriendList(List<Map<String, String>> infoList) {
        GameCallbackDispatcher.notifyListCallback("getFixOrdersByPlatCallback", infoList);
    }

    @Override
    public void onAdList(List<Map<String, String>> infoList) {
        // Sends getRefundProductCallback with the list passed through.
        GameCallbackDispatcher.notifyListCallback("getRefundProductCallback", infoList);
    }

    @Override
    public void onRestoreList(List<Map<String, String>> infoList) {
        // Sends startRestoreStaticCallback with the list passed through.
        GameCallbackDispatcher.notifyListCallback("startRestoreStaticCallback", infoList);
    }

    /**
     * Sends adsClickCallback, with adType boxed as Integer under adzType.
     */
    @Override
    public void onGoldChange(int adType) {
        logInfo("onAdsClick---adzType: " + adType);
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adType);
        notifyMapCallback("adsClickCallback", map);
    }

    /**
     * Sends copy2SystemDCIMCallback with status as Integer. It writes no log line.
     */
    @Override
    public void onWaveStart(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", result);
        notifyMapCallback("copy2SystemDCIMCallback", map);
    }

    /**
     * Sends AdECPMCallBack, which begins with an uppercase A, with ecpm boxed as Double. For
     * example, onProgressRatio(2, 1.5) gives {adzType=2, ecpm=1.5}.
     */
    @Override
    public void onProgressRatio(int adType, double data) {
        logInfo("adECPMCallBack, adzType:" + adType + " ecpm:" + data);
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adType);
        map.put("ecpm", data);
        notifyMapCallback("AdECPMCallBack", map);
    }

    /**
     * Sends loginCallback with code as Integer and userInfo as String.
     */
    @Override
    public void onBannerShow(int type, String info) {
        logInfo("游戏登入回调, code:" + type + ",userInfo:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", type);
        map.put("userInfo", info);
        notifyMapCallback("loginCallback", map);
    }

    /**
     * Sends loginUploadUserDataCallback with an Integer code and a String key.
     */
    @Override
    public void onLoginUploadUserData(int code, String key) {
        logInfo("loginUploadUserDataCallback, code:" + code + ",key:" + key);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        notifyMapCallback("loginUploadUserDataCallback", map);
    }

    @Override
    public void onEnterBackground() {
        // Sends onAppEnterBackground with an empty map. Its counterpart onAppEnterForeground is
        // sent by onSessionEnd.
        notifyMapCallback("onAppEnterBackground", new HashMap<>());
    }

    @Override
    public void onChapterStart(int windowType) {
        logInfo("插屏广告展示回调 showInterstitialResultCallback---result:" + windowType);
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", windowType);
        // The timestamp is taken here when the event is built, in epoch milliseconds. The event
        // name sent is showInterstitialResult, with no Callback suffix.
        map.put("actionTime", System.currentTimeMillis());
        notifyMapCallback("showInterstitialResult", map);
    }

    @Override
    public void onResume() {
        // 广告关闭的时候的回调
        HashMap<String, Object> map = new HashMap<>();
        logInfo("插屏广告关闭回调 showInterstitialCloseCallback");
        // Sends showInterstitialClose with an empty map.
        notifyMapCallback("showInterstitialClose", map);
    }

    @Override
    public void onBackground() {
        logDebug("serverLoginUserCenterCloseCallBack");
        // Sends serverLoginUserCenterCloseCallBack with no payload.
        notifyMapCallback("serverLoginUserCenterCloseCallBack", new HashMap<>());
    }

    @Override
    public void onStop() {
        logDebug("serverNoUiLoginAccountExitCallBack");
        // Sends serverNoUiLoginAccountExitCallBack with no payload.
        notifyMapCallback("serverNoUiLoginAccountExitCallBack", new HashMap<>());
    }

    @Override
    public void onFlush() {
        logDebug("serverLoginStateExitCallBack");
        // Sends serverLoginStateExitCallBack with no payload.
        notifyMapCallback("serverLoginStateExitCallBack", new HashMap<>());
    }

    @Override
    public void onSessionTime(long data) {
        // Sends querySendFileToWatchProgress, with data boxed as Long under progress.
        logInfo("querySendFileToWatchProgress");
        HashMap<String, Object> map = new HashMap<>();
        map.put("progress", data);
        notifyMapCallback("querySendFileToWatchProgress", map);
    }

    @Override
    public void onConsentUpdate(String state, String info) {
        // Sends serverNoUiUploadCustomServerDataCallBack, with state and info under key.
        logDebug("serverNoUiUploadCustomServerDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        map.put("key", info);
        notifyMapCallback("serverNoUiUploadCustomServerDataCallBack", map);
    }

    @Override
    public void onGameStart(int type) {
        // Sends afterShareApp, with type as Integer under platType.
        HashMap<String, Object> map = new HashMap<>();
        map.put("platType", type);
        notifyMapCallback("afterShareApp", map);
    }

    @Override
    public void onInit() {
        logInfo("好评回调了");
        // Sends afterComment with an empty map.
        notifyMapCallback("afterComment", new HashMap<>());
    }

    @Override
    public void onAdReward(int platType, String gpName, String gpVersion, String prevGpVersion) {
        // Sends pullFenriRexCallback with four keys: Integer code, then msg, key and value from
        // the three Strings in argument order. onAdEvent sends uploadFenriRexCallback with the
        // first three of these keys.
        logInfo("pullFenriRexCallback");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", platType);
        map.put("msg", gpName);
        map.put("key", gpVersion);
        map.put("value", prevGpVersion);
        notifyMapCallback("pullFenriRexCallback", map);
    }

    @Override
    public void onAdEvent(int platType, String gpName, String gpVersion) {
        logInfo("uploadFenriRexCallback");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", platType);
        map.put("msg", gpName);
        map.put("key", gpVersion);
        notifyMapCallback("uploadFenriRexCallback", map);
    }

    @Override
    public void onAchievement(int gameServerId) {
        // The event the game receives is sendMessageToWatchOnSendResultCallBack, with gameServerId
        // under code.
        logInfo("sendMessageToWatchSendResultCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", gameServerId);
        notifyMapCallback("sendMessageToWatchOnSendResultCallBack", map);
    }

    @Override
    public void onWatchConnectInit(int state) {
        // Sends initWatchConnectCallBack with state as Integer.
        logInfo("initWatchConnect");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        notifyMapCallback("initWatchConnectCallBack", map);
    }

    @Override
    public void onWatchConnectState(int state) {
        // Sends receiveDataFromWatchOnConnectCallback with state as Integer.
        logInfo("receiveMessageConnectStateCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        notifyMapCallback("receiveDataFromWatchOnConnectCallback", map);
    }

    @Override
    @Deprecated
    public void onLegacyStage(int result) {
        // Sends needCertificationCallback as {result=Integer}. onCertificationChecked and
        // onFpsReport send checkCertificationedCallback and certificationCallback in the same
        // shape.
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        notifyMapCallback("needCertificationCallback", map);
    }

    @Override
    public void onCertificationChecked(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        notifyMapCallback("checkCertificationedCallback", map);
    }

    @Override
    public void onFpsReport(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        notifyMapCallback("certificationCallback", map);
    }

    @Override
    public void onRoleInfo(String orderId, String data) {
        // Sends platSucceedCallback, with data under json.
        logDebug("platSucceedCallback, orderId:" + orderId + ",json:" + data);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("json", data);
        notifyMapCallback("platSucceedCallback", map);
    }

    @Override
    public void onNewsClick(int code, String  info) {
        // Sends loginAppServerCallback with code and userInfo.
        logInfo("loginAppServerCallback, code:" + code + ",userInfo:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userInfo", info);
        notifyMapCallback("loginAppServerCallback", map);
    }

    @Override
    public void onResize(int width, int height) {
        // Sends notifyScreenSizeChanged with Integer width and height, and writes no log line.
        HashMap<String, Object> map = new HashMap<>();
        map.put("width", width);
        map.put("height", height);
        notifyMapCallback("notifyScreenSizeChanged", map);
    }

    @Override
    public void onCustomEvent(String info) {
        // Sends loginGetUserInfoCallback with the single key userInfo.
        logInfo("loginGetUserInfoCallback---userInfo:" + info);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userInfo", info);
        notifyMapCallback("loginGetUserInfoCallback", map);
    }

    @Override
    public void onMatchResult(int result, String challengeWon, String cardList) {
        // Sends serverLoginGetDataCallBack with result as code, challengeWon as key and cardList
        // as value.
        logDebug("serverLoginGetDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("key", challengeWon);
        map.put("value", cardList);
        notifyMapCallback("serverLoginGetDataCallBack", map);
    }

    @Override
    public void onLaunch() {
        logDebug("serverLoginResultCallBack");
        // Sends serverLoginStateInvalidCallBack with no payload. serverLoginResultCallBack is sent
        // by onVolumeChange, with a type key.
        notifyMapCallback("serverLoginStateInvalidCallBack", new HashMap<>());
    }

    @Override
    public void onKeyValueEvent(String country, String source) {
        // Sends aigcAskCallback, with country under code and source under msg.
        logInfo("aigcAskCallback---code:" + country + ",msg:" + source);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", country);
        map.put("msg", source);
        notifyMapCallback("aigcAskCallback", map);
    }

    @Override
    public void onSocialShare(String source, String isoCountryCode) {
        // Sends exchangeCodeConfirmCallback. onRegisterResult sends exchangeCodeVerifyCallback in
        // the same {code, msg} String shape.
        logInfo("exchangeCodeConfirmCallback---code:" + source + ",msg:" + isoCountryCode);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", source);
        map.put("msg", isoCountryCode);
        notifyMapCallback("exchangeCodeConfirmCallback", map);
    }

    @Override
    public void onErrorReport(String s) {
        // Sends serverNoUiLoginCallBack with one String under state. onSettingChange,
        // onUpdateCheck, onDeviceId and onSearch send other serverNoUi events with the same single
        // state key.
        logDebug("serverNoUiLoginCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", s);
        notifyMapCallback("serverNoUiLoginCallBack", map);
    }

    @Override
    public void onSettingChange(String s) {
        logDebug("serverNoUiLoginUpdatePhoneMailCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", s);
        notifyMapCallback("serverNoUiLoginUpdatePhoneMailCallBack", map);
    }

    @Override
    public void onNoticeShow(String s) {
        // Sends serverFileSelectorCallBack with the String under path.
        logInfo("serverFileSelectorCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", s);
        notifyMapCallback("serverFileSelectorCallBack", map);
    }

    @Override
    public void onUpdateCheck(String s) {
        logDebug("serverNoUiLogoutCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", s);
        notifyMapCallback("serverNoUiLogoutCallBack", map);
    }

    @Override
    public void onSdkInit(String state, String info, String pmsrc) {
        // Sends serverNoUiGetCustomServerDataCallBack with state, then info under key and pmsrc
        // under info.
        logDebug("serverNoUiGetCustomServerDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        map.put("key", info);
        map.put("info", pmsrc);
        notifyMapCallback("serverNoUiGetCustomServerDataCallBack", map);
    }

    @Override
    public void onDeviceId(String s) {
        logDebug("serverNoUiLoginBindCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", s);
        notifyMapCallback("serverNoUiLoginBindCallBack", map);
    }

    @Override
    public void onDurationRecord(String moduleName, long totalSize, long downloadSize) {
        // Sends downloadGoogleAssetScheduleCallBack with both sizes boxed as Long.
        // onDurationRecord("m", 1000, 250) gives {moduleName="m", totalSize=1000L,
        // downloadSize=250L}.
        logInfo("downloadGoogleAssetScheduleCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("moduleName", moduleName);
        map.put("totalSize", totalSize);
        map.put("downloadSize", downloadSize);
        notifyMapCallback("downloadGoogleAssetScheduleCallBack", map);
    }

    @Override
    public void onAccountBind(String status) {
        // Sends startNewOrderCallback, with status under orderId.
        logDebug("startNewOrderCallback, orderId:" + status);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", status);
        notifyMapCallback("startNewOrderCallback", map);
    }

    @Override
    public void onPermissionResult(boolean status) {
        // Sends cameraAlbumPermissionCallback with permission boxed as Boolean.
        logInfo("图片相册和拍照获取成功的回调, permission:" + status);
        HashMap<String, Object> map = new HashMap<>();
        map.put("permission", status);
        notifyMapCallback("cameraAlbumPermissionCallback", map);
    }

    @Override
    public void onUserProperty(String path) {
        // Sends receiveDataFromWatchOnFileCallback, with path under filePath.
        logInfo("receiveFileFromWatchCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("filePath", path);
        notifyMapCallback("receiveDataFromWatchOnFileCallback", map);
    }

    @Override
    public void onChannelInfo(String cardDetails) {
        // Sends receiveDataFromWatchOnMessageCallBack, with cardDetails under msg.
        logInfo("receiveMessageFromWatchCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("msg", cardDetails);
        notifyMapCallback("receiveDataFromWatchOnMessageCallBack", map);
    }

    @Override
    public void onGuideShow(int versionCode, String lastInstallTime, String wordBuffer) {
        // Sends loginGetUserDataCallback with versionCode as Integer code, lastInstallTime under
        // key and wordBuffer under info.
        logInfo("loginGetUserDataCallback, code:" + versionCode + ",key:" + lastInstallTime + ",info:" + wordBuffer);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", versionCode);
        map.put("key", lastInstallTime);
        map.put("info", wordBuffer);
        notifyMapCallback("loginGetUserDataCallback", map);
    }

    @Override
    public void onRetry(int adType) {
        // Sends setVideoButtonStatus with the Integer under status.
        logInfo("设置激励视频按钮状态, status:" + adType);
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", adType);
        notifyMapCallback("setVideoButtonStatus", map);
    }

    @Override
    public void onTutorialStep(int result, int percent, String info) {
        logInfo("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onProgressUpdate(int result, int stat) {
        // Sends showPhotoCameraAuthorizationCallback with Integer type and result.
        logInfo("图片相册和拍照获取成功的回调, type:" + result + "result:" + stat);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", result);
        map.put("result", stat);
        notifyMapCallback("showPhotoCameraAuthorizationCallback", map);
    }

    @Override
    public void onCrashLog(String data) {
        // Sends checkThirdSensitiveInfoCallback with the String under result.
        logInfo("checkThirdSensitiveInfoCallback---result:" + data);
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", data);
        notifyMapCallback("checkThirdSensitiveInfoCallback", map);
    }

    @Override
    public void onDifficulty(int type) {
        // Sends cancelFileToWatchCancelResultCallBack with type as Integer code.
        logInfo("cancelFileToWatchCancelResultCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", type);
        notifyMapCallback("cancelFileToWatchCancelResultCallBack", map);
    }

    @Override
    public void onLeaderboard(List<Map<String, String>> infoList) {
        // Sends getFailedOrdersByPlatCallback with the list passed through.
        GameCallbackDispatcher.notifyListCallback("getFailedOrdersByPlatCallback", infoList);
    }

    @Override
    public void onQualityChange(int type) {
        // Sends sendFileToWatchOnSendResultCallBack with type as Integer code.
        logInfo("sendFileToWatchSendResultCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", type);
        notifyMapCallback("sendFileToWatchOnSendResultCallBack", map);
    }

    /**
     * Sends the same afterVideo event as onVideoPlayed plus a caller-supplied actionTime boxed as
     * Long, so the game gets one event name with or without actionTime. In this class it is called
     * only from onScoreUpdate.
     */
    public void onVideoPlayedAt(int type, int playFlag, long currentMs) {
        logInfo("视频播放回调, videoFlag:" + type + ",result:" + playFlag);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", type);
        map.put("result", playFlag);
        map.put("actionTime", currentMs);
        notifyMapCallback("afterVideo", map);
    }

    /**
     * Sends afterVideo without actionTime. It is called here from onLevelFail, with playFlag fixed
     * at 1.
     */
    public void onVideoPlayed(int type, int playFlag) {
        logInfo("视频播放回调, videoFlag:" + type + ",result:" + playFlag);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", type);
        map.put("result", playFlag);
        notifyMapCallback("afterVideo", map);
    }

    @Override
    public void onLanguageChange(String valid) {
        // Sends checkTestModeCallback with the String under code.
        logInfo("checkTestModeCallback---code:" + valid);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", valid);
        notifyMapCallback("checkTestModeCallback", map);
    }

    @Override
    public void onScreenName(String orginalUrl) {
        // Sends createQRcodeCallback with the URL under path.
        logInfo("获取二维码的回调, path:" + orginalUrl);
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", orginalUrl);
        notifyMapCallback("createQRcodeCallback", map);
    }

    @Override
    public void onAttributeSet(String moduleName, String filenameListString) {
        // Sends downloadGoogleAssetSuccessCallBack, with the file list string under assetPath.
        logInfo("downloadGoogleAssetSuccessCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("moduleName", moduleName);
        map.put("assetPath", filenameListString);
        notifyMapCallback("downloadGoogleAssetSuccessCallBack", map);
    }

    @Override
    public void onPause() {
        logDebug("serverLoginUserOverCallBack");
        // Sends serverLoginUserOverCallBack with no payload.
        notifyMapCallback("serverLoginUserOverCallBack", new HashMap<>());
    }

    @Override
    @Deprecated
    public void onLegacyLevel(int result) {
        // Sends videoShow with videoFlag and an actionTime stamped here at dispatch in epoch
        // milliseconds.
        logInfo("视频展示回调, videoFlag:" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", result);
        map.put("actionTime", System.currentTimeMillis());
        notifyMapCallback("videoShow", map);
    }

    @Override
    public void onLocationReport(int locationType, String country, String province, String city, String district, double latitude, double longitude) {
        // Sends locationCallback with the keys renamed: province becomes state, district becomes
        // subLocality, and latitude and longitude become lat and lng, boxed as Double. A call with
        // type 1 and latitude 10.5 gives code=1 and lat=10.5.
        logInfo("locationCallback, code:" + locationType + ",country:" + country + ",state:" + province + ",city:" + city + ",subLocality:" + district + ",lat:" + latitude + ",lng:" + longitude);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", locationType);
        map.put("country", country);
        map.put("state", province);
        map.put("city", city);
        map.put("subLocality", district);
        map.put("lat", latitude);
        map.put("lng", longitude);
        notifyMapCallback("locationCallback", map);
    }

    @Override
    public void onExit() {
        logDebug("serverNoUiLoginTokenInvalidCallBack");
        // Sends serverNoUiLoginTokenInvalidCallBack with no payload.
        notifyMapCallback("serverNoUiLoginTokenInvalidCallBack", new HashMap<>());
    }

    @Override
    public void onSessionEnd() {
        // Sends onAppEnterForeground with an empty map.
        notifyMapCallback("onAppEnterForeground", new HashMap<>());
    }

    @Override
    public void onSearch(String s) {
        logDebug("serverNoUiLoginUnBindCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", s);
        // Sends serverNoUiLoginUnBindCallBack with the String under state.
        notifyMapCallback("serverNoUiLoginUnBindCallBack", map);
    }

    @Override
    public void onVolumeChange(int category) {
        // Sends serverLoginResultCallBack with category as Integer type.
        logDebug("serverLoginResultCallBack---type:" + category);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", category);
        notifyMapCallback("serverLoginResultCallBack", map);
    }

    @Override
    public void onScoreUpdate(int category, long content) {
        // Routes to onVideoPlayedAt with result fixed at 0 and content as the timestamp.
        // onScoreUpdate(2, 5000) sends afterVideo {videoFlag=2, result=0, actionTime=5000L}.
        onVideoPlayedAt(category, 0, content);
    }

    @Override
    public void onRegisterResult(String source, String gameInfo) {
        // Sends exchangeCodeVerifyCallback with source as code and gameInfo as msg.
        logInfo("exchangeCodeVerifyCallback---code:" + source + ",msg:" + gameInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", source);
        map.put("msg", gameInfo);
        notifyMapCallback("exchangeCodeVerifyCallback", map);
    }

    @Override
    public void onCustomTag(String countryString) {
        // Sends OnlineIsoCountryCodeCallback, which begins with an uppercase O, with the String
        // under result and no log line.
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", countryString);
        notifyMapCallback("OnlineIsoCountryCodeCallback", map);
    }

    @Override
    public void onDialogShow(int result, String path) {
        // Sends unZipPathToPathCallback with Integer code and the path under info.
        logInfo("unZipPathToPathCallback");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("info", path);
        notifyMapCallback("unZipPathToPathCallback", map);
    }

    @Override
    public void onGuestLogin(String countryCodeStr) {
        // Sends imagePickCallback with the String under path.
        logInfo("图片相册和拍照获取成功的回调, path:" + countryCodeStr);
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", countryCodeStr);
        notifyMapCallback("imagePickCallback", map);
    }

    @Override
    public void onMissionStart(int frag, String data) {
        // Sends gameServiceGetUserInfoCallback, with frag as Integer code and data as userInfo.
        logInfo("gameServiceGetUserInfoCallback---code:" + frag + ",userInfo:" + data);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", frag);
        map.put("userInfo", data);
        notifyMapCallback("gameServiceGetUserInfoCallback", map);
    }

    @Override
    public void onInterstitialShow(int result, String channelId) {
        // Sends ranklistQueryUserRankListCallback with Integer code and String result.
        logInfo("ranklistQueryUserRankListCallback, code:" + result + ",result:" + channelId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", result);
        map.put("result", channelId);
        notifyMapCallback("ranklistQueryUserRankListCallback", map);
    }

    @Override
    public void onNetworkState(boolean isSuccess) {
        // Sends isRequestLocationInEeaOrUnknownCallback with isSuccess boxed as Boolean under
        // result.
        logInfo("isRequestLocationInEeaOrUnknownCallback，result：" + isSuccess);
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", isSuccess);
        notifyMapCallback("isRequestLocationInEeaOrUnknownCallback", map);
    }
}

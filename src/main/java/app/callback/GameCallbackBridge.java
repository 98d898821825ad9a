/*
 * Defines the abstract set of game event callbacks (levels, logins, purchases, ads, lifecycle and
 * more) that a host implementation receives. It also offers a static factory and prefixed logging
 * helpers for subclasses. getInstance always returns the dispatcher's instance and, as a side
 * effect, stores a label for the current app type in a static field. The log helpers put that
 * stored label in front of each message under one fixed tag, so the prefix reflects the most
 * recent getInstance call. Every event method is abstract and has no behavior here.
 */
package app.callback;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.LogUtil;

import java.util.List;
import java.util.Map;

public abstract class GameCallbackBridge {

    /**
     * Shared by all instances and rewritten on each getInstance call. It stays "Undefined" until
     * the first call, so anything logged before then carries that prefix.
     */
    private static String appType = "Undefined";
    /**
     * Fixed tag passed as the first argument to every LogUtil call in this class.
     */
    private static String logTag = "COM-GameCallbackHelper";

    // Every app type is served by the one dispatcher; only the log prefix differs.
    public static GameCallbackBridge getInstance() {
        // The constant is the receiver of equals, so a null app type from UserApp does not throw.
        // By the equals contract it compares unequal and falls to the else branch.
        if (AppType.COCOS_GAME_APP.equals(UserApp.getAppType())) {
            // For the Cocos type, a short fixed label replaces the raw app type in log prefixes.
            appType = "Cocos";
            return GameCallbackDispatcher.getInstance2();
        } else {
            // Any other value is stored as it is; a null becomes the text "null" once it is
            // concatenated in the log helpers.
            appType = UserApp.getAppType();
            return GameCallbackDispatcher.getInstance2();
        }
    }

    /**
     * The logged text is the label, a space, then the message. For example, label "Cocos" and
     * message "ready" give "Cocos ready".
     */
    protected void logInfo(String message) {
        LogUtil.info(logTag, appType + " " + message);
    }

    /**
     * Same prefix format as logInfo, but sent at warn level.
     */
    protected void logWarn(String message) {
        LogUtil.warn(logTag, appType + " " + message);
    }

    protected void logDebug(String message) {
        LogUtil.info(logTag, appType + " " + message);
    }

    public abstract void onLevelStart(int levelIndex, String levelName);

    public abstract void onUserLogin(String userId, String eventName);

    public abstract void onPurchaseResult(String productId, int amount, String currency);

    public abstract void onGameStart(int sessionId);

    public abstract void onPerformance(int pageIndex, String pageName);

    public abstract void onSessionTime(long elapsedTime);

    public abstract void onAccountBind(String accountType);

    public abstract void onRedeemGetCode(String shareType, String targetPlatform);

    public abstract void onPause();

    /**
     * List-shaped callbacks such as this one, onFriendList, onLeaderboard, onAdList and
     * onRestoreList pass each entry as a map of string keys to string values. This class places no
     * constraint on those keys.
     */
    public abstract void onRankingList(List<Map<String, String>> entries);

    public abstract void onRoleInfo(String roleId, String roleName);

    public abstract void onScreenName(String screenName);

    public abstract void onErrorReport(String errorCode);

    public abstract void onCustomEvent(String eventId);

    public abstract void onTaskFinish(int taskId, String taskName);

    public abstract void onDeviceId(String deviceId);

    public abstract void onKeyValueEvent(String key, String value);

    public abstract void onLevelResult(int score, int starCount, String levelName);

    public abstract void onOrderCreated(String orderId, String productName, String currency, long amount);

    public abstract void onFriendList(List<Map<String, String>> friendList);

    public abstract void onWatchConnectInit(int vipLevel);

    public abstract void onLoginUploadUserData(int itemId, String itemName);

    public abstract void onChannelInfo(String channelInfo);

    public abstract void onGoldChange(int goldAmount);

    public abstract void onLanguageChange(String languageCode);

    public abstract void onNewsClick(int newsId, String newsUrl);

    /**
     * Marked deprecated, so calls to it draw compiler warnings. It is still abstract, so every
     * concrete subclass must still override it.
     */
    @Deprecated
    public abstract void onLegacyStage(int stageIndex);

    public abstract void onNetworkState(boolean isConnected);

    public abstract void onSdkInit(String sdkVersion, String initStatus, String channelId);

    public abstract void onScoreUpdate(int timestamp, long newScore);

    public abstract void onResize(int width, int height);

    public abstract void onMissionStart(int missionId, String missionName);

    public abstract void onLeaderboard(List<Map<String, String>> rankingEntries);

    public abstract void onWatchConnectState(int gameMode);

    public abstract void onDialogShow(int dialogType, String dialogTitle);

    public abstract void onRetry(int retryCount);

    public abstract void onPermissionResult(boolean isGranted);

    public abstract void onLevelFail(int levelIndex);

    public abstract void onPushReceive(int pushId, String pushTitle);

    public abstract void onNoticeShow(String noticeId);

    public abstract void onUpdateCheck(String updateInfo);

    public abstract void onCertificationChecked(int stageId);

    public abstract void onBannerShow(int bannerId, String bannerUrl);

    /**
     * Takes its session id as a String, unlike onGameStart, which takes an int.
     */
    public abstract void onDurationRecord(String sessionId, long duration, long timestamp);

    public abstract void onTagSet(String userId, String tag);

    public abstract void onAliasSet(String userId, String alias);

    public abstract void onSessionEnd();

    public abstract void onLaunch();

    public abstract void onAdEvent(int adType, String adPlatform, String viewType);

    public abstract void onAdList(List<Map<String, String>> adList);

    public abstract void onRestoreList(List<Map<String, String>> recordList);

    /**
     * Four String parameters sit side by side after the status code, so callers must keep their
     * order exactly; the compiler cannot catch a swap among them.
     */
    public abstract void onLocationReport(int status, String ipAddress, String martLocation, String district, String province,
                                        double latitude, double longitude);

    public abstract void onAdReward(int rewardId, String adId, String sessionId, String adType);

    /**
     * Deprecated like onLegacyStage, and likewise still abstract, so it must still be overridden.
     */
    @Deprecated
    public abstract void onLegacyLevel(int levelIndex);

    public abstract void onInterstitialShow(int adType, String adId);

    public abstract void onResume();

    public abstract void onProgressUpdate(int progressValue, int totalProgress);

    public abstract void onCrashLog(String crashInfo);

    public abstract void onInit();

    public abstract void onVolumeChange(int volume);

    public abstract void onQualityChange(int qualityLevel);

    public abstract void onExit();

    public abstract void onUserProperty(String propertyJson);

    public abstract void onSocialShare(String platform, String shareUrl);

    public abstract void onFpsReport(int fpsValue);

    public abstract void onSearch(String searchTerm);

    public abstract void onRedeemGetAllInfo(String orderId, String productId);

    public abstract void onBackground();

    public abstract void onCoinSpend(String modelType, int spendAmount);

    /**
     * Four consecutive String parameters (recordId, transactionType, productId, orderId) share a
     * type, so their order has to be matched by hand at each call.
     */
    public abstract void onTransactionRecord(String recordId, String transactionType, String productId, String orderId,
                                            long amount, String currency);

    public abstract void onAchievement(int achievementId);

    public abstract void onRegionChange(String oldRegion, String newRegion);

    public abstract void onTutorialStep(int pageIndex, int groupSize, String stepName);

    public abstract void onEnterBackground();

    public abstract void onChapterStart(int chapterId);

    /**
     * The numerator is an int while the denominator is a double, so callers pass two different
     * numeric types here.
     */
    public abstract void onProgressRatio(int numerator, double denominator);

    public abstract void onGuideShow(int guideId, String guideName, String guideTitle);

    public abstract void onMatchResult(int compScore, String compType, String compName);

    public abstract void onSettingChange(String settingJson);

    public abstract void onConsentUpdate(String consentType, String consentJson);

    public abstract void onAttributeSet(String province, String attrFlag);

    public abstract void onRegisterResult(String registerMethod, String guestId);

    public abstract void onCustomTag(String taskId);

    public abstract void onDifficulty(int taskId);

    public abstract void onGuestLogin(String guestName);

    public abstract void onWaveStart(int waveIndex);

    public abstract void onFlush();

    /**
     * Every method declared in this class is abstract, so adding one forces every concrete
     * subclass to implement it before that subclass compiles.
     */
    public abstract void onStop();
}

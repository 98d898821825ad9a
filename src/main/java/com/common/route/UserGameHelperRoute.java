/*
 * Gives the rest of the program one shared object to call for game-side hooks such as login,
 * payment, ads, ranking, certification and app lifecycle events. getInstance looks up a static
 * getInstance on UserGameHelperImp by reflection and caches whatever it returns as the shared
 * instance. If that lookup fails, it caches a plain UserGameHelperRoute instead. Every method on
 * this base class is a fallback that only writes a debug log and returns a neutral value, so
 * callers keep working when no subclass instance is obtained.
 */
package com.common.route;

import java.util.List;
import java.util.Map;

import app.common.Logger2;

/**
 * The methods here are meant to be overridden by the object that getInstance returns; the cast at
 * the reflective call requires that object to be a UserGameHelperRoute.
 */
public class UserGameHelperRoute {

	/**
	 * Log tag shared by every fallback message below.
	 */
	private static final String TAG = "UserGameHelperRoute";
	/**
	 * Cached shared instance; it is null until the first getInstance call and is never reset by
	 * this class.
	 */
	private static UserGameHelperRoute mUserGameHelperManager;

	/**
	 * Resolves the shared instance on the first call and returns the cached one afterwards. The
	 * reflective call targets UserGameHelperImp's public static no-argument getInstance and passes
	 * a null receiver, since a static method needs no target object.
	 */
	public static UserGameHelperRoute getInstance() {
		if (mUserGameHelperManager == null) {
			try {
				// Method.invoke with a null receiver works only for a static method. A
				// NoSuchMethodException, IllegalAccessException or InvocationTargetException, or a
				// ClassCastException from the cast, all land in the catch below.
				mUserGameHelperManager = (UserGameHelperRoute) UserGameHelperImp.class.getMethod("getInstance")
						.invoke(null);
			} catch (Exception e) {
				// Fallback: a plain base instance, so every later call reaches the logging stubs
				// instead of failing. It is cached too, so the reflective lookup is not retried.
				mUserGameHelperManager = new UserGameHelperRoute();
			}
		}
		return mUserGameHelperManager;
	}

	/**
	 * The fallback reports no change by returning 0 whatever nNums is, and nothing is stored.
	 */
	public synchronized int changeUserGold(int nNums) {
		Logger2.LogD(TAG, "Cant invoke changeUserGold(), class UserGameHelperImp not found.");
		return 0;
	}

	/**
	 * Fallback for the login data result; isSuccess, userId and data are all ignored.
	 */
	public void loginGetUserDataCallback(int isSuccess, String userId, String data) {
		Logger2.LogD(TAG, "Cant invoke loginGetUserDataCallback(), class UserGameHelperImp not found.");
	}

	/**
	 * Overload with an extra string; the fallback ignores every argument, just like the
	 * three-argument form.
	 */
	public void loginGetUserDataCallback(int isSuccess, String userId, String data, String extra) {
		Logger2.LogD(TAG, "Cant invoke loginGetUserDataCallback(), class UserGameHelperImp not found.");
	}

	public void OnlineIsoCountryCodeCallback(String isoCountryCode) {
		Logger2.LogD(TAG, "Cant invoke OnlineIsoCountryCodeCallback(), class UserGameHelperImp not found.");
	}

	public void afterComment() {
		Logger2.LogD(TAG, "Cant invoke afterComment(), class UserGameHelperImp not found.");
	}

	public void afterShareApp(int id) {
		Logger2.LogD(TAG, "Cant invoke afterShareApp(), class UserGameHelperImp not found.");
	}

	public void afterVideo(int index, long count) {
		Logger2.LogD(TAG, "Cant invoke afterVideo(), class UserGameHelperImp not found.");
	}

	public void afterVideoFailed(int index) {
		Logger2.LogD(TAG, "Cant invoke afterVideoFailed(), class UserGameHelperImp not found.");
	}

	public void backKeyBoard() {
		Logger2.LogD(TAG, "Cant invoke backKeyBoard(), class UserGameHelperImp not found.");
	}

	public void cameraAlbumPermissionCallback(boolean isFull) {
		Logger2.LogD(TAG, "Cant invoke cameraAlbumPermissionCallback(), class UserGameHelperImp not found.");
	}

	public void cancelAccountCallback(int errorIsHandle, int code, String message) {
		Logger2.LogD(TAG, "Cant invoke cancelAccountCallback(), class UserGameHelperImp not found.");
	}

	public void certificationCallback(int flag) {
		Logger2.LogD(TAG, "Cant invoke certificationCallback(), class UserGameHelperImp not found.");
	}

	public void checkCertificationedCallback(int index) {
		Logger2.LogD(TAG, "Cant invoke checkCertificationedCallback(), class UserGameHelperImp not found.");
	}

	public void closedOfferWallAdsPageCallback(String adsType) {
		Logger2.LogD(TAG, "Cant invoke closedOfferWallAdsPageCallback(), class UserGameHelperImp not found.");
	}

	public void copy2SystemDCIMCallback(int index) {
		Logger2.LogD(TAG, "Cant invoke copy2SystemDCIMCallback(), class UserGameHelperImp not found.");
	}

	public void createQRcodeCallback(String callbackCode) {
		Logger2.LogD(TAG, "Cant invoke createQRcodeCallback(), class UserGameHelperImp not found.");
	}

	public void exchangeCodeConfirmCallback(String registerCode, String orderCode) {
		Logger2.LogD(TAG, "Cant invoke exchangeCodeConfirmCallback(), class UserGameHelperImp not found.");
	}

	public void exchangeCodeVerifyCallback(String registerCode, String orderCode) {
		Logger2.LogD(TAG, "Cant invoke exchangeCodeVerifyCallback(), class UserGameHelperImp not found.");
	}

	public void feedbackOverCallback(String result) {
		Logger2.LogD(TAG, "Cant invoke feedbackOverCallback(), class UserGameHelperImp not found.");
	}

	public void gameLogUploadSusCallback() {
		Logger2.LogD(TAG, "Cant invoke gameLogUploadSusCallback(), class UserGameHelperImp not found.");
	}

	public void gameServiceGetUserInfoCallback(int isSuccess, String result) {
		Logger2.LogD(TAG, "Cant invoke gameServiceGetUserInfoCallback(), class UserGameHelperImp not found.");
	}

	/**
	 * Returns an empty string rather than null, so callers can use the result without a null check
	 * while the fallback is active.
	 */
	public String gameSocket(String cmd, String nativeCA, short target) {
		Logger2.LogD(TAG, "Cant invoke gameSocket(), class UserGameHelperImp not found.");
		return "";
	}

	public void getCancelAccountStatusCallback(int sucessful, int id, String userId) {
		Logger2.LogD(TAG, "Cant invoke getCancelAccountStatusCallback(), class UserGameHelperImp not found.");
	}

	/**
	 * The list is neither read nor kept; the fallback only logs.
	 */
	public void getFailedOrdersByPlatCallback(List<Map<String, String>> list) {
		Logger2.LogD(TAG, "Cant invoke getFailedOrdersByPlatCallback(), class UserGameHelperImp not found.");
	}

	public void getFixOrdersByPlatCallback(List<Map<String, String>> list) {
		Logger2.LogD(TAG, "Cant invoke getFixOrdersByPlatCallback(), class UserGameHelperImp not found.");
	}

	/**
	 * The fallback game id is always 0.
	 */
	public int getGameID() {
		Logger2.LogD(TAG, "Cant invoke getGameID(), class UserGameHelperImp not found.");
		return 0;
	}

	/**
	 * Here price arrives as an int, while payFailedCallback takes price as a String; the fallback
	 * reads neither.
	 */
	public void getSubscriptionResultCallBack(String callback_value, int price, String cancel_subscription) {
		Logger2.LogD(TAG, "Cant invoke getSubscriptionResultCallBack(), class UserGameHelperImp not found.");
	}

	/**
	 * Returns 0. It does not add up the amounts passed to changeUserGold, because the fallback
	 * never keeps them.
	 */
	public int getTotalUserGold() {
		Logger2.LogD(TAG, "Cant invoke getTotalUserGold(), class UserGameHelperImp not found.");
		return 0;
	}

	public void imagePickCallback(String callbackString) {
		Logger2.LogD(TAG, "Cant invoke imagePickCallback(), class UserGameHelperImp not found.");
	}

	/**
	 * The fallback answers false unconditionally.
	 */
	public boolean isInstallVersion() {
		Logger2.LogD(TAG, "Cant invoke isInstallVersion(), class UserGameHelperImp not found.");
		return false;
	}

	/**
	 * Returns 0 whatever isSuccess or miniGameDataKey is.
	 */
	public int launcherMiniGameCallback(int isSuccess, String miniGameDataKey) {
		Logger2.LogD(TAG, "Cant invoke launcherMiniGameCallback(), class UserGameHelperImp not found.");
		return 0;
	}

	/**
	 * Only logs; the location values, including lat and lng, are dropped.
	 */
	public void locationCallback(int isSuccess, String country, String region, String city, String address, double lat,
			double lng) {
		Logger2.LogD(TAG, "Cant invoke locationCallback(), class UserGameHelperImp not found.");
	}

	public void loginAppServerCallback(int isSuccess, String code) {
		Logger2.LogD(TAG, "Cant invoke loginAppServerCallback(), class UserGameHelperImp not found.");
	}

	public void loginCallback(int isSuccess, String userId) {
		Logger2.LogD(TAG, "Cant invoke loginCallback(), class UserGameHelperImp not found.");
	}

	public void loginGetUserInfoCallback(String userId) {
		Logger2.LogD(TAG, "Cant invoke loginGetUserInfoCallback(), class UserGameHelperImp not found.");
	}

	public void loginUploadUserDataCallback(int isSuccess, String userId) {
		Logger2.LogD(TAG, "Cant invoke loginUploadUserDataCallback(), class UserGameHelperImp not found.");
	}

	public void needCertificationCallback(int flag) {
		Logger2.LogD(TAG, "Cant invoke needCertificationCallback(), class UserGameHelperImp not found.");
	}

	public void notifyScreenSizeChanged(int width, int height) {
		Logger2.LogD(TAG, "Cant invoke notifyScreenSizeChanged(), class UserGameHelperImp not found.");
	}

	public void offerWallAdsRewardCallback(String basePointName, int basePoint) {
		Logger2.LogD(TAG, "Cant invoke offerWallAdsRewardCallback(), class UserGameHelperImp not found.");
	}

	/**
	 * The fallback tracks no foreground or background state, so this and onAppEnterForeground each
	 * only log.
	 */
	public void onAppEnterBackground() {
		Logger2.LogD(TAG, "Cant invoke onAppEnterBackground(), class UserGameHelperImp not found.");
	}

	public void onAppEnterForeground() {
		Logger2.LogD(TAG, "Cant invoke onAppEnterForeground(), class UserGameHelperImp not found.");
	}

	/**
	 * Unlike its neighbours, this fallback is empty and writes no log line.
	 */
	public void onlineParamLoadStateCallBack(int state) {
	}

	public void payFailedCallback(String price, int payType, String result_code) {
		Logger2.LogD(TAG, "Cant invoke payFailedCallback(), class UserGameHelperImp not found.");
	}

	public void platSucceedCallback(String orderId, String receiptToken) {
		Logger2.LogD(TAG, "Cant invoke platSucceedCallback(), class UserGameHelperImp not found.");
	}

	public void ranklistAddRankDataCallback(int flag, String url) {
		Logger2.LogD(TAG, "Cant invoke ranklistAddRankDataCallback(), class UserGameHelperImp not found.");
	}

	public void ranklistQueryRankCallback(int flag, String url) {
		Logger2.LogD(TAG, "Cant invoke ranklistQueryRankCallback(), class UserGameHelperImp not found.");
	}

	public void ranklistQueryRankListCallback(int flag, String url) {
		Logger2.LogD(TAG, "Cant invoke ranklistQueryRankListCallback(), class UserGameHelperImp not found.");
	}

	public void ranklistQueryUserRankListCallback(int flag, String url) {
		Logger2.LogD(TAG, "Cant invoke ranklistQueryUserRankListCallback(), class UserGameHelperImp not found.");
	}

	public void requestGameOverBigAdsCallback(int state) {
		Logger2.LogD(TAG, "Cant invoke requestGameOverBigAdsCallback(), class UserGameHelperImp not found.");
	}

	public void setVideoButtonStatus(int state) {
		Logger2.LogD(TAG, "Cant invoke setVideoButtonStatus(), class UserGameHelperImp not found.");
	}

	public void setWallpaperForResult(boolean mWallpaperIsSuccess) {
		Logger2.LogD(TAG, "Cant invoke setWallpaperForResult(), class UserGameHelperImp not found.");
	}

	public void showGDPRInAppCallback(int isEU, int status, String gdprString) {
		Logger2.LogD(TAG, "Cant invoke showGDPRInAppCallback(), class UserGameHelperImp not found.");
	}

	public void showInterstitialCloseCallback() {
		Logger2.LogD(TAG, "Cant invoke showInterstitialCloseCallback(), class UserGameHelperImp not found.");
	}

	public void showInterstitialResultCallback(int showInterstitialResultCallback) {
		Logger2.LogD(TAG, "Cant invoke showInterstitialResultCallback(), class UserGameHelperImp not found.");
	}

	public void showPhotoCameraAuthorizationCallback(int state, int select) {
		Logger2.LogD(TAG, "Cant invoke showPhotoCameraAuthorizationCallback(), class UserGameHelperImp not found.");
	}

	public void startNewOrderCallback(String callbackCode) {
		Logger2.LogD(TAG, "Cant invoke startNewOrderCallback(), class UserGameHelperImp not found.");
	}

	public void startRestoreStaticCallback(List<Map<String, String>> list) {
		Logger2.LogD(TAG, "Cant invoke startRestoreStaticCallback(), class UserGameHelperImp not found.");
	}

	/**
	 * The fallback sends nothing; orderId, the tokens and money are discarded after the log line.
	 */
	public void trackPayResultToServer(String orderId, String receiptToken, String purchaseToken, long money) {
		Logger2.LogD(TAG, "Cant invoke trackPayResultToServer(), class UserGameHelperImp not found.");
	}

	/**
	 * Takes the same values as trackPayResultToServer plus offerWallId and url; the fallback still
	 * only logs.
	 */
	public void trackPlatPayResultToServer(String orderId, String receiptToken, String purchaseToken,
			String offerWallId, long money, String url) {
		Logger2.LogD(TAG, "Cant invoke trackPlatPayResultToServer(), class UserGameHelperImp not found.");
	}

	/**
	 * Empty like onlineParamLoadStateCallBack, so calling it on the fallback leaves no trace in
	 * the log.
	 */
	public void uattCallback(String str) {
	}

	
}

/*
 * Relays each callback of UserGameHelperRoute into the static method of the same purpose on
 * AppLoginCallback, through one shared instance. Callers get that instance from getInstance, which
 * builds it on the first call and hands back the same object afterwards. Almost every override
 * first writes its own method name at debug level under one tag and then forwards all arguments
 * unchanged, returning any result as received. The class holds no state besides the singleton, so
 * no call order is required beyond obtaining the instance.
 */
package com.common.route;

import app.common.Logger2;
import app.gameres.AppLoginCallback;

import java.util.List;
import java.util.Map;

public class UserGameHelperImp extends UserGameHelperRoute {
    /**
     * Shared tag for every debug line, so filtering on it shows nearly all traffic through this
     * relay; onlineParamLoadStateCallBack and uattCallback write nothing under it.
     */
    private static final String TAG = "UserGameHelperImp";
    /**
     * The single instance; it stays null until the first getInstance call creates it.
     */
    private static UserGameHelperImp mUserGameHelperImp;
    /**
     * The declared return type is the base route, so callers see only the UserGameHelperRoute API.
     * The first call creates the object, and every later call returns that same object.
     */
    public static UserGameHelperRoute getInstance() {
        if (mUserGameHelperImp == null) {
            mUserGameHelperImp = new UserGameHelperImp();
        }
        return mUserGameHelperImp;
    }

    /**
     * The log line is written before the forward, so the call is recorded even if AppLoginCallback
     * throws. The country code string is passed on as given, including empty or null.
     */
    @Override
    public void OnlineIsoCountryCodeCallback(String countryCode) {
        Logger2.LogD(TAG, "OnlineIsoCountryCodeCallback");
        AppLoginCallback.OnlineIsoCountryCodeCallback(countryCode);
    }

    @Override
    public void afterComment() {
        Logger2.LogD(TAG, "afterComment");
        AppLoginCallback.afterComment();
    }

    /**
     * The share type int is forwarded without any range check, so unknown values reach
     * AppLoginCallback as they are.
     */
    @Override
    public void afterShareApp(int type) {
        Logger2.LogD(TAG, "afterShareApp");
        AppLoginCallback.afterShareApp(type);
    }

    /**
     * Both the result code and the long coin amount go through untouched; the long is not
     * narrowed, so large amounts keep their value.
     */
    @Override
    public void afterVideo(int result, long giftCoin) {
        Logger2.LogD(TAG, "afterVideo");
        AppLoginCallback.afterVideo(result,giftCoin);
    }

    @Override
    public void afterVideoFailed(int errorCode) {
        Logger2.LogD(TAG, "afterVideoFailed");
        AppLoginCallback.afterVideoFailed(errorCode);
    }

    @Override
    public void backKeyBoard() {
        Logger2.LogD(TAG, "backKeyBoard");
        AppLoginCallback.backKeyBoard();
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean granted) {
        Logger2.LogD(TAG, "cameraAlbumPermissionCallback");
        AppLoginCallback.cameraAlbumPermissionCallback(granted);
    }

    /**
     * The three values keep their positions: error code, then status, then message.
     */
    @Override
    public void cancelAccountCallback(int errorCode, int status, String msg) {
        Logger2.LogD(TAG, "cancelAccountCallback");
        AppLoginCallback.cancelAccountCallback(errorCode,status,msg);
    }

    @Override
    public void certificationCallback(int isAdult) {
        Logger2.LogD(TAG, "certificationCallback");
        AppLoginCallback.certificationCallback(isAdult);
    }

    /**
     * Being synchronized on the singleton, concurrent changeUserGold calls made through
     * getInstance run one after another, with the log and the forward both inside the lock. For
     * example, calls with +10 and -5 never overlap here, and each returns whatever
     * AppLoginCallback reports for its own offset. The other methods, getTotalUserGold included,
     * take no lock.
     */
    @Override
    public synchronized int changeUserGold(int offsetAmount) {
        Logger2.LogD(TAG, "changeUserGold");
        return AppLoginCallback.changeUserGold(offsetAmount);
    }

    @Override
    public void checkCertificationedCallback(int isAdult) {
        Logger2.LogD(TAG, "checkCertificationedCallback");
        AppLoginCallback.checkCertificationedCallback(isAdult);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String action) {
        Logger2.LogD(TAG, "closedOfferWallAdsPageCallback");
        AppLoginCallback.closedOfferWallAdsPageCallback(action);
    }

    @Override
    public void copy2SystemDCIMCallback(int code) {
        Logger2.LogD(TAG, "copy2SystemDCIMCallback");
        AppLoginCallback.copy2SystemDCIMCallback(code);
    }

    @Override
    public void createQRcodeCallback(String base64Code) {
        Logger2.LogD(TAG, "createQRcodeCallback");
        AppLoginCallback.createQRcodeCallback(base64Code);
    }

    /**
     * The confirm and verify callbacks below share the same (code, msg) shape; only the target
     * method differs, so the two are easy to swap by mistake.
     */
    @Override
    public void exchangeCodeConfirmCallback(String code, String msg) {
        Logger2.LogD(TAG, "exchangeCodeConfirmCallback");
        AppLoginCallback.exchangeCodeConfirmCallback(code,msg);
    }

    @Override
    public void exchangeCodeVerifyCallback(String code, String msg) {
        Logger2.LogD(TAG, "exchangeCodeVerifyCallback");
        AppLoginCallback.exchangeCodeVerifyCallback(code,msg);
    }

    @Override
    public void feedbackOverCallback(String result) {
        Logger2.LogD(TAG, "feedbackOverCallback");
        AppLoginCallback.feedbackOverCallback(result);
    }

    @Override
    public void gameLogUploadSusCallback() {
        Logger2.LogD(TAG, "gameLogUploadSusCallback");
        AppLoginCallback.gameLogUploadSusCallback();
    }

    @Override
    public void gameServiceGetUserInfoCallback(int errorCode, String userInfo) {
        Logger2.LogD(TAG, "gameServiceGetUserInfoCallback");
        AppLoginCallback.gameServiceGetUserInfoCallback(errorCode,userInfo);
    }

    /**
     * The short eve is passed without widening. The returned string comes straight from
     * AppLoginCallback, and nothing here checks it for null.
     */
    @Override
    public String gameSocket(String url, String parameter, short eve) {
        Logger2.LogD(TAG, "gameSocket");
        return AppLoginCallback.gameSocket(url,parameter,eve);
    }

    /**
     * The first argument is an int named msg, and the timestamp is a String; both are forwarded in
     * this order without conversion.
     */
    @Override
    public void getCancelAccountStatusCallback(int msg, int state, String timestamp) {
        Logger2.LogD(TAG, "getCancelAccountStatusCallback");
        AppLoginCallback.getCancelAccountStatusCallback(msg,state,timestamp);
    }

    /**
     * No copy is made here; the same List object, with its maps, reaches AppLoginCallback.
     */
    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {
        Logger2.LogD(TAG, "getFailedOrdersByPlatCallback");
        AppLoginCallback.getFailedOrdersByPlatCallback(orders);
    }

    /**
     * The same list is passed by reference, as in the failed-orders callback above.
     */
    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {
        Logger2.LogD(TAG, "getFixOrdersByPlatCallback");
        AppLoginCallback.getFixOrdersByPlatCallback(orders);
    }

    /**
     * Nothing is cached, so every call asks AppLoginCallback again and writes another log line.
     */
    @Override
    public int getGameID() {
        Logger2.LogD(TAG, "getGameID");
        return AppLoginCallback.getGameID();
    }

    @Override
    public void getSubscriptionResultCallBack(String productId, int result, String msg) {
        Logger2.LogD(TAG, "getSubscriptionResultCallBack");
        AppLoginCallback.getSubscriptionResultCallBack(productId,result,msg);
    }

    /**
     * Unlike changeUserGold, this read holds no lock, so it can run while a gold change is in
     * progress.
     */
    @Override
    public int getTotalUserGold() {
        Logger2.LogD(TAG, "getTotalUserGold");
        return AppLoginCallback.getTotalUserGold();
    }

    @Override
    public void imagePickCallback(String s) {
        Logger2.LogD(TAG, "imagePickCallback");
        AppLoginCallback.imagePickCallback(s);
    }

    /**
     * The boolean is returned exactly as AppLoginCallback supplies it.
     */
    @Override
    public boolean isInstallVersion() {
        Logger2.LogD(TAG, "isInstallVersion");
        return AppLoginCallback.isInstallVersion();
    }

    /**
     * This is one of the few callbacks that returns a value; the int from AppLoginCallback goes
     * back to the caller unchanged.
     */
    @Override
    public int launcherMiniGameCallback(int code, String msg) {
        Logger2.LogD(TAG, "launcherMiniGameCallback");
        return AppLoginCallback.launcherMiniGameCallback(code,msg);
    }

    /**
     * All seven values keep their order. Latitude and longitude stay doubles with no rounding, and
     * the address strings are not inspected.
     */
    @Override
    public void locationCallback(int code, String countryName, String areaLevel1, String locality,
                                 String formattedAddress, double latitude, double longitude) {
        Logger2.LogD(TAG, "locationCallback");
        AppLoginCallback.locationCallback(code,countryName,areaLevel1,locality,formattedAddress,latitude,longitude);
    }

    /**
     * The user id string is forwarded as is, even when errorCode reports a failure.
     */
    @Override
    public void loginAppServerCallback(int errorCode, String AppUserId) {
        Logger2.LogD(TAG, "loginAppServerCallback");
        AppLoginCallback.loginAppServerCallback(errorCode,AppUserId);
    }

    @Override
    public void loginCallback(int errorCode, String newAppId) {
        Logger2.LogD(TAG, "loginCallback");
        AppLoginCallback.loginCallback(errorCode,newAppId);
    }

    @Override
    public void loginGetUserDataCallback(int loginType, String userName, String userIcon) {
        Logger2.LogD(TAG, "loginGetUserDataCallback");
        AppLoginCallback.loginGetUserDataCallback(loginType,userName,userIcon);
    }

    @Override
    public void loginGetUserInfoCallback(String userInfo) {
        Logger2.LogD(TAG, "loginGetUserInfoCallback");
        AppLoginCallback.loginGetUserInfoCallback(userInfo);
    }

    @Override
    public void loginUploadUserDataCallback(int errorCode, String msg) {
        Logger2.LogD(TAG, "loginUploadUserDataCallback");
        AppLoginCallback.loginUploadUserDataCallback(errorCode,msg);
    }

    @Override
    public void needCertificationCallback(int needCertification) {
        Logger2.LogD(TAG, "needCertificationCallback");
        AppLoginCallback.needCertificationCallback(needCertification);
    }

    /**
     * Width and height are forwarded in that order; no swapping or scaling happens here.
     */
    @Override
    public void notifyScreenSizeChanged(int width, int height) {
        Logger2.LogD(TAG, "notifyScreenSizeChanged");
        AppLoginCallback.notifyScreenSizeChanged(width,height);
    }

    @Override
    public void offerWallAdsRewardCallback(String ads_title, int reward_value) {
        Logger2.LogD(TAG, "offerWallAdsRewardCallback");
        AppLoginCallback.offerWallAdsRewardCallback(ads_title,reward_value);
    }

    @Override
    public void onAppEnterBackground() {
        Logger2.LogD(TAG, "onAppEnterBackground");
        AppLoginCallback.onAppEnterBackground();
    }

    @Override
    public void onAppEnterForeground() {
        Logger2.LogD(TAG, "onAppEnterForeground");
        AppLoginCallback.onAppEnterForeground();
    }

    /**
     * The int orderNo and the String orderID are separate arguments, each passed in its own
     * position.
     */
    @Override
    public void payFailedCallback(String msg, int orderNo, String orderID) {
        Logger2.LogD(TAG, "payFailedCallback");
        AppLoginCallback.payFailedCallback(msg,orderNo,orderID);
    }

    @Override
    public void platSucceedCallback(String platform, String orderID) {
        Logger2.LogD(TAG, "platSucceedCallback");
        AppLoginCallback.platSucceedCallback(platform,orderID);
    }

    /**
     * The four ranklist callbacks below all use the same (errorCode, text) pair and differ only in
     * their target; the JSON strings are not parsed here.
     */
    @Override
    public void ranklistAddRankDataCallback(int errorCode, String msg) {
        Logger2.LogD(TAG, "ranklistAddRankDataCallback");
        AppLoginCallback.ranklistAddRankDataCallback(errorCode,msg);
    }

    @Override
    public void ranklistQueryRankCallback(int errorCode, String json) {
        Logger2.LogD(TAG, "ranklistQueryRankCallback");
        AppLoginCallback.ranklistQueryRankCallback(errorCode,json);
    }

    @Override
    public void ranklistQueryRankListCallback(int errorCode, String json) {
        Logger2.LogD(TAG, "ranklistQueryRankListCallback");
        AppLoginCallback.ranklistQueryRankListCallback(errorCode,json);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int errorCode, String json) {
        Logger2.LogD(TAG, "ranklistQueryUserRankListCallback");
        AppLoginCallback.ranklistQueryUserRankListCallback(errorCode,json);
    }

    @Override
    public void requestGameOverBigAdsCallback(int status) {
        Logger2.LogD(TAG, "requestGameOverBigAdsCallback");
        AppLoginCallback.requestGameOverBigAdsCallback(status);
    }

    @Override
    public void setVideoButtonStatus(int status) {
        Logger2.LogD(TAG, "setVideoButtonStatus");
        AppLoginCallback.setVideoButtonStatus(status);
    }

    @Override
    public void setWallpaperForResult(boolean success) {
        Logger2.LogD(TAG, "setWallpaperForResult");
        AppLoginCallback.setWallpaperForResult(success);
    }

    @Override
    public void showGDPRInAppCallback(int code, int status, String msg) {
        Logger2.LogD(TAG, "showGDPRInAppCallback");
        AppLoginCallback.showGDPRInAppCallback(code,status,msg);
    }

    @Override
    public void showInterstitialCloseCallback() {
        Logger2.LogD(TAG, "showInterstitialCloseCallback");
        AppLoginCallback.showInterstitialCloseCallback();
    }

    @Override
    public void showInterstitialResultCallback(int status) {
        Logger2.LogD(TAG, "showInterstitialResultCallback");
        AppLoginCallback.showInterstitialResultCallback(status);
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int photoStatus, int cameraStatus) {
        Logger2.LogD(TAG, "showPhotoCameraAuthorizationCallback");
        AppLoginCallback.showPhotoCameraAuthorizationCallback(photoStatus,cameraStatus);
    }

    @Override
    public void startNewOrderCallback(String msg) {
        Logger2.LogD(TAG, "startNewOrderCallback");
        AppLoginCallback.startNewOrderCallback(msg);
    }

    /**
     * The restore list is handed over by reference, the same way as the other order lists.
     */
    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> orders) {
        Logger2.LogD(TAG, "startRestoreStaticCallback");
        AppLoginCallback.startRestoreStaticCallback(orders);
    }

    /**
     * The price is a long and is forwarded without conversion; the currency string is passed as
     * given.
     */
    @Override
    public void trackPayResultToServer(String orderId, String storeOrderNo, String currency, long price) {
        Logger2.LogD(TAG, "trackPayResultToServer");
        AppLoginCallback.trackPayResultToServer(orderId,storeOrderNo,currency,price);
    }

    /**
     * Six values keep their order; msg and ext are plain strings that are not examined here.
     */
    @Override
    public void trackPlatPayResultToServer(String orderId, String storeOrderNo, String currency, String msg, long price, String ext) {
        Logger2.LogD(TAG, "trackPlatPayResultToServer");
        AppLoginCallback.trackPlatPayResultToServer(orderId,storeOrderNo,currency,msg,price,ext);
    }

    /**
     * This overload adds openId to the three-argument form. Both overloads log the same text, so
     * the log alone cannot show which one ran.
     */
    @Override
    public void loginGetUserDataCallback(int loginType, String userName, String userIcon, String openId) {
        Logger2.LogD(TAG, "loginGetUserDataCallback");
        AppLoginCallback.loginGetUserDataCallback(loginType,userName,userIcon,openId);
    }

    /**
     * Unlike the other overrides, this one writes no log line and only forwards the state.
     */
    @Override
    public void onlineParamLoadStateCallBack(int state) {
        AppLoginCallback.onlineParamLoadStateCallBack(state);
    }

    /**
     * This forwards to uattCallBack, whose name differs in case from this method, and it also
     * skips logging.
     */
    @Override
    public void uattCallback(String data) {AppLoginCallback.uattCallBack(data);}

}

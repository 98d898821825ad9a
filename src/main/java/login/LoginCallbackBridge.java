/*
 * Passes login, account and cloud-data events to GameCallbackHelper, with each method fixing the
 * status it sends: generally 1 for success and 0 for failure or cancel. Normal upload and download
 * results send that status as a string through ConvertUtils.intToString, while the visitor and
 * switch variants send ints. onCustomEvent and onSpecifyLogin do nothing here; LoginManager
 * overrides these methods and decides which of them reaches the game.
 */
package login;

import com.common.common.utils.ConvertUtils;
import com.common.game.GameCallbackHelper;

/**
 * 回调给游戏的类
 */
public class LoginCallbackBridge {

    /**
     * These three methods share onLoginState: 1 means success, 0 means cancel and 2 means failure.
     */
    public void onLoginSuccess() {
        GameCallbackHelper.onLoginState(1);
    }

    public void onLoginCancelSwitch() {
        GameCallbackHelper.onLoginState(0);
    }

    public void onLoginFailed() {
        GameCallbackHelper.onLoginState(2);
    }

    public void onCustomEvent(String eventId, String extra) {
    }

    /**
     * The code is passed on unchanged. LoginManager sends "1", "0" or "2", or passes "-2" and "-3"
     * through as they are.
     */
    public void onLoginResultCode(String resultCode) {
        GameCallbackHelper.onLoginResultCode(resultCode);
    }

    /**
     * A visitor login failure goes through the same onLoginInfo channel as onLoginInfo, using
     * state 3 and no user info.
     */
    public void onLoginFailedVisitor() {
        GameCallbackHelper.onLoginInfo(3, null);
    }

    public void onLoginInfo(int loginstate, String userInfo) {
        GameCallbackHelper.onLoginInfo(loginstate, userInfo);
    }

    public void onAccountDestroyed() {
        GameCallbackHelper.onAccountDestroyed();
    }

    public void onOffline() {
        GameCallbackHelper.onOffline();
    }

    public void onExpiredNormal() {
        GameCallbackHelper.onLoginExpired();
    }

    public void onUserCenterClosed() {
        GameCallbackHelper.onUserCenterClosed();
    }

    public void onExpiredSwitch() {
        GameCallbackHelper.onLoginExpiredSwitch();
    }

    /**
     * Visitor, switch and normal transfers each have their own GameCallbackHelper method, with 1
     * for success and 0 for failure.
     */
    public void onUploadSuccessVisitor(String key) {
        GameCallbackHelper.onVisitorUploadResult(1, key);
    }

    public void onUploadSuccessSwitch(String key) {
        GameCallbackHelper.onSwitchUploadResult(1, key);
    }
    public void onUploadSuccessNormal(String key) {
        GameCallbackHelper.onUploadResult(ConvertUtils.intToString(1), key);
    }

    public void onOfflineSwitch() {
        GameCallbackHelper.onOfflineSwitch();
    }

    public void onLoginSuccessSwitch(String userInfo) {
        GameCallbackHelper.onSwitchLoginResult(1, userInfo);
    }

    public void onDownloadSuccessVisitor(String key, String value) {
        GameCallbackHelper.onVisitorDownloadResult(1, key, value);
    }

    /**
     * For downloads, the third argument carries the error message on failure and the downloaded
     * value on success.
     */
    public void onDownloadFailedSwitch(String key, String msg) {
        GameCallbackHelper.onSwitchDownloadResult(0, key, msg);
    }

    /**
     * A failed switch reuses onSwitchLoginResult with status 0, putting the reason where the user
     * info would go on success.
     */
    public void onSwitchAccountFailed(String reason) {
        GameCallbackHelper.onSwitchLoginResult(0,reason);
    }


    public void onDownloadFailedNormal(String key, String msg) {
        GameCallbackHelper.onDownloadResult(ConvertUtils.intToString(0), key, msg);
    }

    public void onDownloadSuccessNormal(String key, String value) {
        GameCallbackHelper.onDownloadResult(ConvertUtils.intToString(1), key, value);
    }

    public void onUploadFailedNormal(String key) {
        GameCallbackHelper.onUploadResult(ConvertUtils.intToString(0), key);
    }

    public void onUploadFailedVisitor(String key) {
        GameCallbackHelper.onVisitorUploadResult(0, key);
    }

    public void onUploadFailedSwitch(String key) {
        GameCallbackHelper.onSwitchUploadResult(0, key);
    }

    public void onDownloadFailedVisitor(String key, String msg) {
        GameCallbackHelper.onVisitorDownloadResult(0, key, msg);
    }

    public void onDownloadSuccessSwitch(String key, String value) {
        GameCallbackHelper.onSwitchDownloadResult(1, key, value);
    }

    //特定登录方式
    public void onSpecifyLogin(int specify) {

    }

    /**
     * 解绑结果回调
     */
    public void onUnbindResult(String bindResultJsonStr) {
        // The result JSON is passed to the game unchanged.
        GameCallbackHelper.onUnbindResult(bindResultJsonStr);
    }

    /**
     * 绑定结果回调
     */
    public void onBindResult(String bindResultJsonStr) {
        GameCallbackHelper.onBindResult(bindResultJsonStr);
    }

    /**
     * 修改手机或者邮箱的结果回调
     */
    public void onModifyResult(String modifyResultJsonStr) {
        GameCallbackHelper.onModifyResult(modifyResultJsonStr);
    }

    /**
     * 注销的结果回调
     */
    public void onLogoutResult(String logoutResultJsonStr) {
        GameCallbackHelper.onLogoutResult(logoutResultJsonStr);
    }
}

/*
 * Singleton that turns the results of game-data downloads and uploads into AppLoginCallback calls,
 * with 1 for success and 0 for failure. LoginManager2 passes this same instance to every
 * GameDocProcessor request, so all results come back through it.
 */
package login;

import account.login2.DataTransferCallback;
import app.gameres.AppLoginCallback;
import app.login5.LoginHelper;

public class UserDataCallback implements DataTransferCallback {
    @Override
    public void downloadDataFail(String key) {
        log("回调游戏： 下载用户数据失败 key:" + key);
        // A failed download still calls back with the key and an empty value, so the game can
        // match the reply to its request.
        AppLoginCallback.loginGetUserDataCallback(0, key, "");
    }

    @Override
    public void downloadDataSus(String key, String value) {
        log("回调游戏： 下载用户数据成功 key:" + key);
        AppLoginCallback.loginGetUserDataCallback(1, key, value);
    }

    @Override
    public void uploadDataFail(String key) {
        log("回调游戏： 上传用户数据失败 key:" + key);
        AppLoginCallback.loginUploadUserDataCallback(0, key);
    }

    @Override
    public void uploadDataSus(String key) {
        log("回调游戏： 上传用户数据成功 key:" + key);
        AppLoginCallback.loginUploadUserDataCallback(1, key);
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance once
     * without explicit locking.
     */
    private static class InstanceHolder {
        private static final UserDataCallback instance = new UserDataCallback();
    }

    private UserDataCallback() {
    }

    public static UserDataCallback getInstance() {
        return InstanceHolder.instance;
    }

    public void log(String msg) {
        LoginHelper.LogLoginDebug("V1GameDocCallback ---" + msg);
    }

}

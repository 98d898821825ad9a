/*
 * Forwards game-data download and upload outcomes to AppLoginCallback with status 1 for success
 * and 0 for failure, logging each key. One instance is shared, created when its holder class first
 * loads.
 */
package app.login3;

import account.login2.DataTransferCallback;

import app.gameres.AppLoginCallback;

import app.login5.LoginHelper;

public class GameDocCallback implements DataTransferCallback {
    private GameDocCallback() {
    }

    public static GameDocCallback getInstance() {
        return GameDocCallbackHolder.INSTANCE;
    }

    @Override
    public void downloadDataFail(String key) {
        log("回调游戏： 下载用户数据失败 key:" + key);
        // A failed download still reports the key, with empty data in place of the JSON.
        AppLoginCallback.serverLoginGetDataCallBack(0, key, "");
    }

    @Override
    public void downloadDataSus(String key, String json) {
        log("回调游戏： 下载用户数据成功 key:" + key);
        AppLoginCallback.serverLoginGetDataCallBack(1, key, json);
    }

    @Override
    public void uploadDataFail(String key) {
        log("回调游戏： 上传用户数据失败 key:" + key);
        AppLoginCallback.serverLoginUploadDataCallBack(0, key);
    }

    @Override
    public void uploadDataSus(String key) {
        log("回调游戏： 上传用户数据成功 key:" + key);
        AppLoginCallback.serverLoginUploadDataCallBack(1, key);
    }

    public void log(String msg) {
        LoginHelper.LogLoginDebug("V3GameDocCallback ---" + msg);
    }


    /**
     * The JVM initialises this holder only on the first getInstance call, so the instance is
     * created lazily and exactly once.
     */
    private static class GameDocCallbackHolder {
        private static final GameDocCallback INSTANCE = new GameDocCallback();
    }
}

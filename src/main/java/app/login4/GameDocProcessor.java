/*
 * Downloads and uploads per-game data for the logged-in user through LoginNetUtils, passing each
 * network outcome to a DataTransferCallback. Both calls first require
 * AccountProcessor.getUserStats to return 1, meaning a token plus login data in memory; any other
 * state fails at once without a request.
 */
package app.login4;

import app.login5.LoginHelper;
import app.login5.LoginNetUtils;

import account.login2.DataTransferCallback;
import account.login2.KvMapCallback;

public class GameDocProcessor {
    private GameDocProcessor() {
    }

    private void log(String msg) {
        LoginHelper.LogLoginDebug("GameDocProcessor ---" + msg);
    }

    public void downloadGameInfo(final String gameCode, final DataTransferCallback callback) {
        log(" 下拉游戏信息 " + String.valueOf(gameCode));
        int userStats = AccountProcessor.getInstance().getUserStats();
        // A refusal here passes the game code to the failure callback, while a network failure
        // passes the error message instead.
        if (userStats != 1) {
            log(" 用户未登录成功，信息获取失败");
            callback.downloadDataFail(gameCode);
            return;
        }

        LoginNetUtils.getInstance().getDate(gameCode, new KvMapCallback() {
            @Override
            public void onSuccess(String dataCode, String mapJson) {
                // The server's data code is forwarded, which may differ from the requested
                // gameCode.
                callback.downloadDataSus(dataCode, mapJson);
            }

            @Override
            public void onFail(String msg) {
                callback.downloadDataFail(msg);
            }
        });
    }

    public void updateGameInfo(final String gameCode, String mapInfo, final DataTransferCallback callback) {
        log(" 上传游戏信息");
        int userStats = AccountProcessor.getInstance().getUserStats();
        if (userStats != 1) {
            log(" 用户未登录成功,上传游戏信息失败");
            callback.uploadDataFail(gameCode);
            return;
        }

        LoginNetUtils.getInstance().reportDate(gameCode, mapInfo, new KvMapCallback() {
            @Override
            public void onSuccess(String dataCode, String mapJson) {
                // Only the data code reaches the upload callback; the returned map JSON is
                // dropped.
                callback.uploadDataSus(dataCode);
            }

            @Override
            public void onFail(String msg) {
                callback.uploadDataFail(msg);
            }
        });
    }

    public static GameDocProcessor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final GameDocProcessor INSTANCE = new GameDocProcessor();
    }
}

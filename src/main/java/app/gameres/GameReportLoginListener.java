/*
 * Singleton login callback: on success it passes itself and the user info to LoginEventDispatcher,
 * and on failure it forwards the code and message to GameActHelper.reportLoginFailed.
 */
package app.gameres;

import com.common.common.login.UserInfo;
import com.common.game.GameActHelper;

import login.LoginCallback;
import login.LoginEventDispatcher;

public final class GameReportLoginListener implements LoginCallback {
    public static final GameReportLoginListener INSTANCE = new GameReportLoginListener();

    private GameReportLoginListener() {
    }

    @Override
    public void onLoginSuccess(final UserInfo userInfo) {
        LoginEventDispatcher.dispatch(this, userInfo);
    }

    @Override
    public final void onLoginFailed(final int i, final String s) {
        GameActHelper.reportLoginFailed(i, s);
    }
}

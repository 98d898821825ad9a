/*
 * Singleton login callback: on success it passes itself and the user info to LoginEventDispatcher,
 * and on failure it sends the code and message to GameActHelper.onLoginFailed.
 */
package app.gameres;

import com.common.common.login.UserInfo;
import com.common.game.GameActHelper;

import login.LoginCallback;
import login.LoginEventDispatcher;

public final class GameActLoginListener implements LoginCallback {
    public static final GameActLoginListener INSTANCE = new GameActLoginListener();

    private GameActLoginListener() {
    }

    @Override
    public void onLoginSuccess(final UserInfo userInfo) {
        LoginEventDispatcher.dispatch(this, userInfo);
    }

    @Override
    public final void onLoginFailed(final int i, final String s) {
        GameActHelper.onLoginFailed(i, s);
    }
}

/*
 * A LoginManager2 whose every method has a default, so a callback (login.GameLoginCallback)
 * overrides only what it reports. The defaults report nothing: no UI, no userId login, and the
 * setters keep no state.
 */
package account.login2;

public interface LoginCallback extends LoginManager2 {
    @Override
    default void loginSus() {
    }

    @Override
    default void loginFail(String command, String message) {
    }

    @Override
    default void addLoginDoneListener(LoginDoneListener listener) {
    }

    @Override
    default void tokenInvalid() {
    }

    @Override
    default void loginStateExit() {
    }

    @Override
    default void loginStateOff(int type) {
    }

    @Override
    default boolean loginWithUserId() {
        return false;
    }

    @Override
    default void loginCancel() {
    }

    @Override
    default void getVerifyCallback(String roomId) {
    }

    @Override
    default LoginCallback setNeedUi(boolean b) {
        return this;
    }

    @Override
    default boolean needUi() {
        return false;
    }

    @Override
    default void closeUserCenter() {
    }

    @Override
    default LoginCallback setLoginWithUserId(boolean loginWithUserId) {
        return this;
    }

    @Override
    default void notifyLoginDone(boolean hasUserCenterUi) {
    }
}

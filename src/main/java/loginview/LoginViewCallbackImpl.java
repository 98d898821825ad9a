/*
 * The login screens: opens each one over the game activity through LoginViewManager by its view
 * tag and turns the user's choices into login, logout and account-deletion requests, whose
 * results reach the game through the screen's LoginManager2.
 */
package loginview;

import android.content.Context;

import account.login2.ConfirmDialogListener;
import account.login2.ContextLoginListener;
import account.login2.DialogListener;
import account.login2.LoginActionListener;
import account.login2.LoginCallback;
import account.login2.LoginListener;
import account.login2.LoginManager2;
import account.login2.ReLoginListener;
import app.login3.GameSdk;
import app.login4.LoginProcessor;
import app.login5.LoginHelper;
import login.view.LoginViewCallback;
import login.view.LoginViewManager;

public class LoginViewCallbackImpl implements LoginViewCallback {
    /**
     * showView, updateView and finishView find a screen by its tag. CENTER, opened in
     * showUserCenter, is therefore the same screen a confirmation later refreshes or closes.
     */
    private static final String MAIN = "loading_main_tag", LOADING = "loading_login_tag", STATE = "login_status_tag",
            EXIST = "bind_fail_exist_account", CENTER = "user_security_tag", LOGOUT = "login_out_tag",
            OFFLINE = "login_offsite_tag", DELETE = "Cancellation_out_tag", DELETE_CHECK = "Cancellation_Check_tag",
            DELETED = "cancellation_success_tag";

    /**
     * Every call goes to the shared LoginViewManager, so the screens opened here and in the nested
     * listeners are one set of views.
     */
    private static LoginViewManager views() {
        return LoginViewManager.getInstance();
    }

    /**
     * The class name is prefixed so login debug output shows its source.
     */
    private static void log(String msg) {
        LoginHelper.LogLoginDebug("LoginViewCallbackImpl ---" + msg);
    }

    @Override
    public void showMainLogin(LoginManager2 manager) {
        views().showView(MAIN, "", new ContextLoginListener() {
            @Override
            public void onLogin(Context context, String loginType) {
                // Logs in with the chosen loginType through the given manager, without a token
                // check; the result reaches the game through that manager.
                LoginProcessor.getInstance().loginNoCheckToken(loginType, manager);
            }

            @Override
            public void onDisMiss() {
                // Closing the main screen cancels the login on the manager, so the game hears an
                // outcome.
                manager.loginCancel();
            }

            @Override
            public void onNoUiMiss() {
                // A dismissal without UI is treated like the user's own and also cancels the
                // login.
                onDisMiss();
            }
        });
    }

    @Override
    public void showLoading(boolean show) {
        // true opens the loading screen and false closes it by the same tag.
        if (show) {
            views().showView(LOADING);
        } else {
            views().finishView(LOADING);
        }
    }

    @Override
    public void dismissMainView() {
        // Only the main screen closes; the loading and other screens stay as they are.
        views().finishView(MAIN);
    }

    /**
     * No e-mail or phone login screen exists in this SDK, so there is nothing to close.
     */
    @Override
    public void dismissEmailView() {
    }

    @Override
    public void dismissPhoneView() {
    }

    /**
     * The caller's from value and listener are handed to the state screen unchanged.
     */
    @Override
    public void showLoginState(String from, DialogListener listener) {
        views().showView(STATE, from, listener);
    }

    /**
     * The main login view stays open beneath the card, so binding another account goes on there.
     */
    @Override
    public void showAccountExist(LoginManager2 manager) {
        views().showView(EXIST, "", new ReLoginListener() {
            @Override
            public void reBindOther() {
                // Only logs that the account exists and the user chose to bind another.
                log("账号已存在,选择绑定其他账号");
            }

            @Override
            public void directLogin() {
                // Logs in to the existing account directly instead of binding.
                LoginProcessor.getInstance().directLogin();
            }

            // Dismissing the card starts nothing and leaves the flow as it was.
            @Override
            public void onDisMiss() {
            }

            @Override
            public void onNoUiMiss() {
            }
        });
    }

    @Override
    public void showUserCenter(LoginManager2 manager) {
        views().showView(CENTER, "", new LoginActionListener() {
            @Override
            public void onLogin() {
                // Binds a third-party account to this tourist; the rows show it once bound.
                manager.setLoginWithUserId(true);
                // The refresh runs whatever the outcome, because success is ignored.
                manager.addLoginDoneListener(success -> views().updateView(CENTER));
                LoginProcessor.getInstance().loginWithMainUINoCheckToken(manager);
            }

            @Override
            public void onLogOut() {
                // Logout waits for confirmation. On confirm, both the dialog and the user center
                // close before the logout starts.
                views().showView(LOGOUT, "", new Confirm() {
                    @Override
                    public void onConfirm() {
                        views().finishView(LOGOUT, CENTER);
                        GameSdk.getInstance().loginExitWithUi(manager);
                    }
                });
            }

            @Override
            public void onCancellation() {
                views().showView(DELETE, "", new Confirm() {
                    @Override
                    public void onConfirm() {
                        views().finishView(DELETE_CHECK);
                        // Deletion runs through GameSdk with its own callback, which updates the
                        // screens first and then forwards both events to the manager.
                        GameSdk.getInstance().loginOffWithUi(new LoginCallback() {
                            @Override
                            public void loginStateOff(int type) {
                                // Type 1 closes the user center and opens the success screen. Any
                                // other type keeps the user center and refreshes it.
                                if (type == 1) {
                                    views().finishView(CENTER);
                                    views().showView(DELETED);
                                } else {
                                    views().updateView(CENTER);
                                }
                                // The manager hears the new state after the screens change, for
                                // every type.
                                manager.loginStateOff(type);
                            }

                            @Override
                            public void notifyLoginDone(boolean success) {
                                manager.notifyLoginDone(success);
                            }
                        });
                    }
                });
            }

            @Override
            public void onDisMiss() {
                // Closing the user center is reported to the manager.
                manager.closeUserCenter();
            }

            @Override
            public void onNoUiMiss() {
                onDisMiss();
            }
        });
    }

    /**
     * A confirmation over the user center: cancelling brings the user center back.
     */
    private abstract static class Confirm implements ConfirmDialogListener {
        /**
         * Shared by the logout and deletion confirmations; cancelling either refreshes the user
         * center, which stayed open beneath.
         */
        @Override
        public void onDisMiss() {
            views().updateView(CENTER);
        }

        @Override
        public void onNoUiMiss() {
            onDisMiss();
        }
    }

    @Override
    public void showOffline(LoginManager2 manager) {
        views().showView(OFFLINE, "", new LoginListener() {
            @Override
            public void onLogin() {
                // Logging in again from the offsite screen goes through the main login UI with the
                // token check, unlike the main screen's loginNoCheckToken.
                LoginProcessor.getInstance().loginWithMainUI(manager);
            }

            // Dismissing the offsite notice starts no login.
            @Override
            public void onDisMiss() {
            }

            @Override
            public void onNoUiMiss() {
            }
        });
    }
}

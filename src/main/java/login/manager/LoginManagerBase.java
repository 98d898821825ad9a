/*
 * Gives subclasses the shared LoginProcessor instance and a debug logger that prefixes its
 * messages.
 */
package login.manager;

import app.login4.LoginProcessor;

import app.login5.LoginHelper;

public abstract class LoginManagerBase {
    public LoginProcessor loginNet = LoginProcessor.getInstance();

    public void log(String s) {
        LoginHelper.LogLoginDebug("LoginManager ---" + s);
    }
}

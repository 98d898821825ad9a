/*
 * The application object when code runs in one of the app's secondary processes.
 */
package app.common;

import android.app.Application;

import app.user.UserAppHelper;

public class ProcessAppHolder {

    /** The application in a process other than the main one, null in the main process. */
    public static Application getApplicationForOtherProcess() {
        Application app = UserAppHelper.curApp();
        if (app == null || app.getPackageName().equals(Application.getProcessName())) {
            return null;
        }
        return app;
    }
}

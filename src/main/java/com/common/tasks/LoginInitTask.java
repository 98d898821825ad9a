/*
 * Initialises AccountLoginFacade with the current application object each time the task runs.
 */
package com.common.tasks;

import app.route.AccountLoginFacade;

import com.common.common.UserApp;
import com.common.tasker.BaseTask;

public class LoginInitTask extends BaseTask {

    private String TAG = "Launch-LoginInitTask";

    @Override
    public void run() {
        AccountLoginFacade.init(UserApp.curApp());
    }
}

/*
 * Starts the Bugly component through AnalyticsFacade with the current application object; unlike
 * most tasks here it extends SimpleTask.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.SimpleTask;

import app.common.AnalyticsFacade;

public class BuglySDKTask extends SimpleTask {

    private String TAG = "Launch-BuglySDKTask";

    @Override
    public void run() {
        AnalyticsFacade.initBuglyStatic(UserApp.curApp());
    }
}

/*
 * Wraps the welcome-screen config load of UpgradeDialogs between two debug log lines, so the log
 * brackets the update check.
 */
package com.common.tasks;

import app.route.UpgradeDialogs;

import com.common.tasker.BaseTask;

import app.common.Logger2;

public class DoConfigTask extends BaseTask{

   public static final String TAG = "Launch-DoConfigTask";

    @Override
    public void run() {
        Logger2.LogD(TAG, "开始检查更新");
        UpgradeDialogs.onWelcomeLoadConfig();
        Logger2.LogD(TAG, "结束检查更新");
    }
}

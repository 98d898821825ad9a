/*
 * Runs the splash step when a start template exists, and keeps the task open until the splash
 * reports back. run() registers a callback with WelcomeActRoute and then starts the splash. Either
 * outcome reopens the policy confirmation page and calls notifyWaitFinish. canDelayTask becomes
 * true only when the start template is non-null, so the task waits for a finish notice only in
 * that case.
 */
package com.common.tasks;

import app.scene.SceneManager;

import com.common.common.UserApp;
import com.common.route.WelcomeActRoute;
import com.common.tasker.BaseTask;

import app.common.Logger2;
import app.welcome.WelcomeAct;
import privacy.PolicyNavigator;

public class WelcomeHelperTask extends BaseTask {
    public static final String TAG = "Launch-WelcomeHelperTask";
    /**
     * Stays false when no welcome template exists, so the task does not wait for a
     * notifyWaitFinish that would never come.
     */
    private boolean canDelayTask = false;

    private void executeNext(boolean success) {
        UserApp.LogD(TAG, success ? "onSuccess" : "fail");
        PolicyNavigator.reopenConfirmPage();
        notifyWaitFinish();
    }

    @Override
    public void run() {
        // The start template must be a WelcomeAct for this cast to succeed.
        WelcomeAct welcomeAct = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
        if (welcomeAct != null) {
            // Set before the splash starts, so the scheduler treats this task as one that finishes
            // through the callback.
            canDelayTask = true;
            WelcomeActRoute.getInstance().setSplashCallback(new WelcomeActRoute.WelcomeActCompleteInterface() {
                @Override
                public void onFail() {
                    executeNext(false);
                }

                @Override
                public void onSuccess() {
                    executeNext(true);
                }
            });
            WelcomeActRoute.getInstance().startSplashTask();
        }
    }

    @Override
    public boolean getCanRunCondition() {
        // When no start template exists the task is skipped, and the skip is logged through
        // notifyNotRunConditionMakeEffect with the task's mName.
        return SceneManager.getInstance().getStartTemplate() != null;
    }

    @Override
    public void notifyNotRunConditionMakeEffect() {
        Logger2.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}

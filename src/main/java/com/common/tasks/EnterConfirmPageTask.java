/*
 * Shows the confirmation page on the start activity and keeps the task open until the page's
 * callback fires. The run condition and run both read the start template from SceneManager. The
 * canDelayTask flag links what run did to what waitForNotifyFinish reports.
 */
package com.common.tasks;

import template.GameTemplate;

import app.welcome.WelcomeAct;

import app.scene.SceneManager;

import privacy.PolicyNavigator;

import com.common.common.managers.PrivacyDelegate;
import com.common.tasker.BaseTask;

import app.common.Logger2;

/**
 * 进入确认页
 */
public class EnterConfirmPageTask extends BaseTask {

    public static final String TAG = "Launch-EnterConfirmPageTask";

    /**
     * Set only when a page is actually shown, so the task asks to wait only when a callback exists
     * that will call notifyWaitFinish.
     */
    private boolean canDelayTask = false;

    @Override
    public void run() {
        GameTemplate theAct = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
        if (theAct != null) {
            canDelayTask = true;

            PolicyNavigator.enterConfirmPage(theAct.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int result, String address) {
                    Logger2.LogD(TAG, "enterConfirmPage callback");
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    public boolean getCanRunCondition() {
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

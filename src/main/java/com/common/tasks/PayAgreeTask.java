/*
 * Runs the payment setup that follows privacy consent. The application-level init always runs
 * first. The start-activity init follows only when a start activity and its Activity both exist.
 */
package com.common.tasks;

import template.GameTemplate;

import app.welcome.WelcomeAct;

import app.scene.SceneManager;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.tasker.BaseTask;

public class PayAgreeTask extends BaseTask {

    private String TAG = "Launch-PayAgreeTask";

    @Override
    public void run() {
        PayManagerTemplate.getInstance().initAfterPrivac(UserApp.curApp());
        GameTemplate theAct = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
        if (theAct != null) {
            //内购SDK初始化
            if (theAct.getAct() != null) {
                // Skipped without error when either the template or its Activity is null.
                PayManagerTemplate.getInstance().initInStartAct(
                        theAct.getAct());
            }
        }
    }
}

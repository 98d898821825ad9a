/*
 * Shows the privacy policy dialog on the start activity and acts on the result. A result of 0
 * finishes the welcome activity and exits the app. Any other value runs the post-privacy init and
 * releases the task.
 */
package com.common.tasks;

import app.scene.SceneManager;

import template.GameTemplate;

import app.welcome.WelcomeAct;

import privacy.PolicyNavigator;

import com.common.common.UserApp;
import com.common.common.managers.PrivacyDelegate;
import com.common.tasker.BaseTask;

import app.common.Logger2;

public class PrivacyTask extends BaseTask {

    //隐私政策协议弹框完成,code:0,msg: 用户选否

    private String TAG = "Launch-PrivacyTask";


    /**
     * Finishing the welcome activity is skipped when no start template exists, but the app exit
     * always runs.
     */
    private void exitApp() {
        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
        if (SceneManager.getInstance().getStartTemplate() != null) {
            ((WelcomeAct) SceneManager.getInstance().getStartTemplate()).finishAct();
        }
        UserApp.curApp().doAppExit();
    }

    @Override
    public void run() {

        GameTemplate theAct = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
        if (theAct != null) {
            PolicyNavigator.showPrivacy(theAct.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int result, String address) {
                    UserApp.LogD(TAG, "隐私政策协议弹框完成,code:" + result + ",msg:" + address);
                    if (result == 0) {
                        exitApp();
                    } else {
                        //初始化之前需要隐私权限，放到同意条款后
                        UserApp.curApp().initAfterPrivacy();
                        // Called after initAfterPrivacy, so the task is released only once the
                        // post-consent init has run.
                        notifyWaitFinish();
                    }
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

    /**
     * Always true, unlike the other waiting tasks. If the template is missing at run time, no
     * dialog opens and nothing calls notifyWaitFinish.
     */
    @Override
    public boolean waitForNotifyFinish() {
        return true;
    }
}

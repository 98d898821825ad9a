/*
 * Launch task that shows the age dialog after GDPR and holds the task open until the dialog
 * reports it has finished. It may run only once the scene template exists: the game template in
 * merge mode, otherwise the start template. The run picks that template's activity. If the
 * activity is present, the task marks itself as waiting, and the dialog callback ends the wait
 * through notifyWaitFinish.
 */
package com.common.tasks;

import app.scene.SceneManager;
import app.route.AgeRouter;

import android.app.Activity;

import com.common.route.age.ShowAgeCallBack;
import com.common.tasker.Task;

import app.common.Logger2;

//GDPR后显示年龄弹窗的Task，弹窗关闭回调后才能往下走。
public class AgeShowTask extends Task{
    private static final String TAG = "Launch--AgeShowTask";
    private boolean canDelayTask = false;  //初始不阻塞任务，满足条件后才阻塞

    @Override
    public boolean getCanRunCondition() {
        if(!SceneManager.getInstance().isMergeMode()) {
            return SceneManager.getInstance().getStartTemplate() == null ? false : true;
        }else{
            return SceneManager.getInstance().getGameTemplate() == null ? false : true;
        }
    }

    @Override
    public void run() {
        Activity act;
        if(SceneManager.getInstance().isMergeMode()) {
            act = SceneManager.getInstance().getGameTemplate().getAct();
        }else{
            act = SceneManager.getInstance().getStartTemplate().getAct();
        }
        if(act != null) {
            // Set only when the dialog is actually shown; a null activity leaves the flag false,
            // so the task finishes without waiting.
            canDelayTask = true;
            AgeRouter.showAge(act, "2", new ShowAgeCallBack() {
                @Override
                public void ageFinish(String flow, Boolean aBoolean) {
                    Logger2.LogD("GDPR后显示弹窗，关闭回调");
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    public void notifyNotRunConditionMakeEffect() {
        Logger2.LogD("TaskerDispatcher", "Meet condition of skip task【" + mName + "】.");
    }

    /**
     * Returns true only after run has shown the dialog.
     */
    @Override
    public boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}

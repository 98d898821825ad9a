/*
 * Finishes the welcome flow when a start activity exists. It hides the common welcome background
 * if that page mode is on and tells the activity that init succeeded. It then notifies the
 * background-start fix that the game activity is opening.
 */
package com.common.tasks;

import app.scene.SceneManager;

import app.user.UserAppHelper;

import app.welcome.WelcomeAct;

import android.view.View;
import android.widget.RelativeLayout;

import com.common.pay.R;
import com.common.tasker.BaseTask;

import app.common.Logger2;
import app.common.AppConfig;

public class EnterGameTask extends BaseTask {

    private static final String TAG = "Launch-EnterGameTask";

    /**
     * Does nothing unless the common info page is in use; a missing welcome view is skipped as
     * well.
     */
    private void tryRemoveWelcomeBg(WelcomeAct theAct) {

        if (!AppConfig.getUseAppCommonInfoPage()) {
            return;
        }
        RelativeLayout welcomeLayout = (RelativeLayout) theAct.getAct().findViewById(R.id.welcome);
        if (welcomeLayout != null) {
            welcomeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void run() {


        WelcomeAct theAct = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
        Logger2.LogD(TAG, "AppType = " + UserAppHelper.getInstance().isGameApp() + ",theAct = " + theAct);
        if (theAct != null) {
            tryRemoveWelcomeBg(theAct);
            theAct.initSuccess();

            // Runs after initSuccess, and only when a start activity was found.
            bugfix.BackgroundStartFix.notifyOpenGameAct();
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
}

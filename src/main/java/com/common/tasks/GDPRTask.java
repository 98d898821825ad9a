/*
 * Shows the GDPR consent flow at launch for users whose local config places them in the EEA, and
 * shows the customised UMP dialog for everyone else. Merge mode decides which activity hosts it:
 * the game template in merge mode, otherwise the start template. getCanRunCondition checks that
 * same template. After consent, the callback starts the ad click log session, sets DMA consent in
 * Firebase and shows the UMP dialog, then releases the task.
 */
package com.common.tasks;

import app.scene.SceneManager;

import privacy.GdprManager;

import android.app.Activity;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LocationUtils;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.tasker.BaseTask;

import app.statistic.AdsClickTracker;
import app.statistic.FirebaseHelper;

import app.common.Logger2;

public class GDPRTask extends BaseTask {
    private static final String TAG = "Launch--GDPRTask";

    /**
     * True only on the EEA path, where a callback will call notifyWaitFinish; on the other path
     * nothing would release a waiting task.
     */
    private boolean canDelayTask = false;

    @Override
    public boolean getCanRunCondition() {

        if(SceneManager.getInstance().isMergeMode() ){
            return SceneManager.getInstance().getGameTemplate() != null;
        }else{
            return SceneManager.getInstance().getStartTemplate() != null;
        }
    }

    @Override
    public void run() {
        Activity act = null;
        // Mirrors the branch in getCanRunCondition, so the template checked there is the one
        // dereferenced here.
        if( SceneManager.getInstance().isMergeMode() ){
            act = SceneManager.getInstance().getGameTemplate().getAct();
        }else{
            act = SceneManager.getInstance().getStartTemplate().getAct();
        }
        if (act != null) {
            if(LocationUtils.isLocalConfigInEEA()){
                canDelayTask = true;
                GdprManager.showGDPRInLauncher(act, new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int code, int euUse, String address) {
                        // euUse 0 means the request failed and 1 a non-EU user. Values 2 or 12
                        // mean an EU user who accepted, 3 or 13 one who rejected, and 4 one who
                        // closed the dialog. Only 2, 3, 4, 12 and 13 mark GDPR as shown; any other
                        // value just falls through to the common steps.
                        if (euUse == 0) {
                            UserApp.LogD(TAG, "初始GDPR失败:" + address);
                        } else if (euUse == 1) {
                            UserApp.LogD(TAG, "GDPR请求成功，不是欧盟用户");
                        } else if (euUse == 2 || euUse == 12) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择同意协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (euUse == 3 || euUse == 13) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择拒绝协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (euUse == 4) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户关闭了协议.开屏界面没有关闭，如果出现此回调，说明有bug");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        }
                        AdsClickTracker.manualStartLogSession();
                        FirebaseHelper.setDMAConsent();
                        AdsManagerHelper.getInstance().showCustomizeUmp();
                        notifyWaitFinish();
                    }
                });
            }else {
                AdsManagerHelper.getInstance().showCustomizeUmp();
            }
        }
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

/*
 * Delayed launch task that initializes ads with the current application object and then logs which
 * thread ran the work.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.DelayTask;

import app.common.Logger2;

public class AdsAgreeOverseaTask extends DelayTask {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        Logger2.LogD(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}

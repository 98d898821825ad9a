/*
 * Synchronous launch task that initializes ads after a cold launch, using the application context,
 * and then logs which thread finished.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.SyncTask;

import app.common.Logger2;

public class AdsAgreeGpTask extends SyncTask {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAdsAfterColdLaunch(UserApp.curApp().getApplicationContext());
        Logger2.LogD(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}

/*
 * Delayed task that runs the all-process ads initialization on an Application, preferring the
 * holder's application for other processes and falling back to the current app.
 */
package com.common.tasks;

import android.app.Application;
import android.content.Context;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.DelayTask;

import app.common.ProcessAppHolder;

public class AdsInitTask extends DelayTask {
    private String TAG = "Launch-AdsManagerInitTask";

    @Override
    public void run() {
        Context context = ProcessAppHolder.getApplicationForOtherProcess();
        if(context == null){
            context = UserApp.curApp();
        }
        // A context that is not an Application is skipped, so nothing is initialized.
        if(context instanceof  Application){
            AdsManagerHelper.getInstance().initAdsInAllProcess((Application) context);
        }
    }
}

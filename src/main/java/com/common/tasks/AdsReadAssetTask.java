/*
 * Plain task that runs the all-process ads initialization and then the regular ads initialization
 * on the current application, and logs completion.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.Task;

import app.common.Logger2;

public class AdsReadAssetTask extends Task {
    private String TAG = "Launch-AdsReadAssetTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAdsInAllProcess(UserApp.curApp());
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        Logger2.LogD(TAG, "AdsReadAssetTask finish ");
    }
}

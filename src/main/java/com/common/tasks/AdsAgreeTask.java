/*
 * Synchronous launch task that initializes ads with the application, then again with the start
 * template's activity when one exists, and logs the thread at the end.
 */
package com.common.tasks;

import template.GameTemplate;

import app.scene.SceneManager;
import app.welcome.WelcomeAct;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.tasker.SyncTask;

import app.common.Logger2;

public class AdsAgreeTask extends SyncTask {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        GameTemplate welcomeAct = (WelcomeAct) SceneManager.getInstance().getStartTemplate();
        // When there is no start template or no activity yet, only the application-level init
        // runs.
        if (welcomeAct != null && welcomeAct.getAct() != null) {
            AdsManagerHelper.getInstance().initAds(welcomeAct.getAct());
        }
        Logger2.LogD(TAG, "initAdsInAllProcess finish " + Thread.currentThread());
    }
}

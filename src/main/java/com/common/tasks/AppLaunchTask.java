/*
 * Runs launch-time setup in one pass on the application object. It records the app_open time,
 * starts Firebase messaging and SDK setup, and hooks activity lifecycle tracking. It then opens
 * the launch and first-frame traces and pre-initialises event batching.
 */
package com.common.tasks;

import route.SdkInitHelper;

import trace.TraceUtil;

import com.common.common.UserApp;
import com.common.tasker.BaseTask;

import app.statistic.FirebaseHelper;
import app.statistic.EventBatcher;

import app.common.ActivityLifecycleTracker;
import app.common.EventTimeTracker;

public class AppLaunchTask extends BaseTask {

   public static final String TAG = "Launch-AppLaunchTask";

    @Override
    public void run() {
        // Stamped before any init work below, so the recorded open time does not include that
        // work.
        EventTimeTracker.getInstance().setTrackTime("app_open", System.currentTimeMillis());
        // trigger Firebase init
        FirebaseHelper.fcmInit();

        // do sdk init
        SdkInitHelper.initSDK();

        UserApp.curApp().registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance(UserApp.curApp()).getCallbacks());

        // 追踪 开屏
        TraceUtil.startTrace(TraceUtil.TRACE_LAUNCH);
        TraceUtil.startTrace(TraceUtil.TRACE_FIRST_FRAME);
        EventBatcher.preInitSDK(UserApp.curApp());
    }
}

/*
 * Logs a start message, then has the DevicePerformanceManager singleton collect device performance
 * data; there is no result or follow-up step.
 */
package com.common.tasks;

import com.common.tasker.BaseTask;

import app.common.Logger2;
import app.common.DevicePerformanceManager;

public class DevicePerformanceTask extends BaseTask {

    private String TAG = "Launch-Game-DevicePerformanceTask";

    @Override
    public void run() {
        Logger2.LogD(TAG, "DevicePerformanceTask start !");
        DevicePerformanceManager.getInstance().collectDevicePerformance();
    }

}

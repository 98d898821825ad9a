/*
 * Runs the game's first-scene checks as one interceptor chain, built fresh on every run and
 * started with process.
 */
package com.common.tasks;

import chain.InterceptableTask;

import com.common.tasker.BaseTask;

import game.task.CertificationCheckInterceptor;
import game.task.DevicePerformanceInterceptor;
import game.task.PayFirstSceneInterceptor;
import game.task.UpgradeShowInterceptor;
import game.task.ForceUpdateInterceptor;
import game.task.PermissionCheckInterceptor;

import app.common.Logger2;

public class GameFirstSceneTask extends BaseTask {

    private String TAG = "GameTask-GameFirstSceneTask";

    @Override
    public void run() {
        Logger2.LogD(TAG, "游戏第一帧任务执行");
        // Interceptors are added in this order: device performance, upgrade, permission, force
        // update, certification, then the pay first-scene step. Reordering these lines changes the
        // order they join the chain.
        new InterceptableTask.Builder()
                .addInterceptor(new DevicePerformanceInterceptor())
                .addInterceptor(new UpgradeShowInterceptor())
                .addInterceptor(new PermissionCheckInterceptor())
                .addInterceptor(new ForceUpdateInterceptor())
                .addInterceptor(new CertificationCheckInterceptor())
                .addInterceptor(new PayFirstSceneInterceptor())
                .build().process();
    }
}

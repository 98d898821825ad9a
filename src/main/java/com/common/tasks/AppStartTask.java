/*
 * Installs the QueuedWork ANR hook, then starts online-time tracking through the OnlineTimeAgent
 * singleton; neither call takes arguments or returns a result.
 */
package com.common.tasks;

import app.zendelio.QueuedWorkZendeLio;

import com.common.tasker.BaseTask;

import app.onlinetime.OnlineTimeAgent;

public class AppStartTask extends BaseTask {

    private String TAG = "Launch-AppStartTask";

    @Override
    public void run() {
        //QueuedWork ANR 止损补丁
        QueuedWorkZendeLio.tryHookQueuedWorkFinishers();
        //开启App在线时长统计
        OnlineTimeAgent.instance().init();


    }
}

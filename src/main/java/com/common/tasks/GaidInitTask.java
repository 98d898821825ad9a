package com.common.tasks;

import route.GaidHelper;

import com.common.tasker.SimpleTask;

public class GaidInitTask extends SimpleTask {
    @Override
    public void run() {
        // init gaid helper
        GaidHelper.initGaid();
    }

}

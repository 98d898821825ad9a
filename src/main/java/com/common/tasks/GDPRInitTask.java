/*
 * Initialises GdprManager with the current application object; no activity is passed.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.BaseTask;

import privacy.GdprManager;

/**
 * 初始化GDPR组件
 */
public class GDPRInitTask extends BaseTask {
    @Override
    public void run() {
        GdprManager.init(UserApp.curApp());
    }
}

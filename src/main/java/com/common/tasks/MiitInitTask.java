/*
 * Passes the current application object to MiitHelper.initIds; nothing is returned or stored.
 */
package com.common.tasks;

import route.MiitHelper;

import com.common.common.UserApp;
import com.common.tasker.SimpleTask;

public class MiitInitTask extends SimpleTask {

    @Override
    public void run() {
        MiitHelper.initIds(UserApp.curApp());
    }

}

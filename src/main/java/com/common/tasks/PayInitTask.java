/*
 * Runs the application-level stage of PayManagerTemplate setup with the current application
 * object; PayAgreeTask calls the other stages.
 */
package com.common.tasks;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.tasker.BaseTask;

public class PayInitTask extends BaseTask {

    private String TAG = "Launch-PayInitTask";

    @Override
    public void run() {
        PayManagerTemplate.getInstance().initInApplication(UserApp.curApp());
    }
}

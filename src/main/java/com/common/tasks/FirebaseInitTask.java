/*
 * Calls the Firebase remote config init on FirebaseHelper with no arguments.
 */
package com.common.tasks;

import com.common.tasker.SimpleTask;

import app.statistic.FirebaseHelper;

public class FirebaseInitTask extends SimpleTask {

    @Override
    public void run() {
        FirebaseHelper.fireConfigInit();
    }

}

/*
 * Installs the report-size hook from SizeReportHook, taking no arguments.
 */
package com.common.tasks;

import bugfix.SizeReportHook;

import com.common.tasker.BaseTask;

public class ProxyIAMTask extends BaseTask {

    @Override
    public void run() {
        SizeReportHook.hookReportSize();
    }
}

/*
 * Installs the system handler hook through SystemHandlerHook; the call takes no arguments.
 */
package com.common.tasks;

import bugfix.SystemHandlerHook;

import com.common.tasker.BaseTask;

public class ProxyHandlerTask extends BaseTask {

    @Override
    public void run() {
        SystemHandlerHook.hookSystemHandler();
    }
}

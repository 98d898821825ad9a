/*
 * A start-up task without UI work: it runs on a worker thread.
 */
package com.common.tasker;

public abstract class SimpleTask extends TaskerTask {
    @Override
    boolean runsOnMainThread() {
        return false;
    }
}

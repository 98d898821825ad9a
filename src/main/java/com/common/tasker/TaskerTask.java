/*
 * One step of a start-up task project. The scheduler first asks getCanRunCondition: when it is
 * false the task is skipped (notifyNotRunConditionMakeEffect) and counts as finished. Otherwise run
 * executes; a task whose waitForNotifyFinish answers true after run stays open until it calls
 * notifyWaitFinish, and the tasks after it wait with it. Subclasses choose the thread: Task,
 * BaseTask and SyncTask run on the main thread, SimpleTask on a worker thread, DelayTask on the
 * main thread after a delay.
 */
package com.common.tasker;

public abstract class TaskerTask {
    protected String mName;
    private Runnable onWaitFinish;
    private boolean waitFinished;

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName == null ? getClass().getSimpleName() : mName;
    }

    public abstract void run();

    public boolean getCanRunCondition() {
        return true;
    }

    public void notifyNotRunConditionMakeEffect() {
    }

    public boolean waitForNotifyFinish() {
        return false;
    }

    /** Ends the wait of a task that waits for notify; a call during run ends it before it starts. */
    public void notifyWaitFinish() {
        Runnable listener;
        synchronized (this) {
            waitFinished = true;
            listener = onWaitFinish;
            onWaitFinish = null;
        }
        if (listener != null) {
            listener.run();
        }
    }

    /** Where the task runs: true for the main thread. */
    boolean runsOnMainThread() {
        return true;
    }

    /** How long the scheduler waits before running the task, in milliseconds. */
    long delayMillis() {
        return 0;
    }

    /** Runs the task's listener now if the wait has already ended, else when notifyWaitFinish comes. */
    synchronized void whenWaitFinished(Runnable listener) {
        if (waitFinished) {
            listener.run();
        } else {
            onWaitFinish = listener;
        }
    }
}

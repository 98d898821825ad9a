/*
 * A start-up task that runs on the main thread once the work queued before it has been handled
 * and a short delay has passed.
 */
package com.common.tasker;

public abstract class DelayTask extends TaskerTask {
    private static final long DELAY_MILLIS = 500;

    @Override
    long delayMillis() {
        return DELAY_MILLIS;
    }
}

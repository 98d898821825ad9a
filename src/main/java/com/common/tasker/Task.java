/*
 * A start-up task that runs on the main thread.
 */
package com.common.tasker;

public abstract class Task extends TaskerTask {
}

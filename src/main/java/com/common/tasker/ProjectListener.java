/*
 * Hears a task project start, each of its tasks finish (by name), and the project finish.
 */
package com.common.tasker;

public interface ProjectListener {
    void onProjectStart();

    void onProjectFinish();

    void onTaskFinish(String taskName);
}

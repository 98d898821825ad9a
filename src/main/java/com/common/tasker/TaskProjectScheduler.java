/*
 * Starts the task projects handed to it. start may be called after every addProject: it starts
 * only the projects not yet started, higher priority first.
 */
package com.common.tasker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TaskProjectScheduler {
    private static TaskProjectScheduler instance;

    private final List<TaskProject> pending = new ArrayList<>();
    private final List<Integer> priorities = new ArrayList<>();

    public static synchronized TaskProjectScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new TaskProjectScheduler();
        }
        return instance;
    }

    public synchronized void addProject(TaskProject project, int priority) {
        int index = 0;
        while (index < priorities.size() && priorities.get(index) >= priority) {
            index++;
        }
        pending.add(index, project);
        priorities.add(index, priority);
    }

    public void start() {
        List<TaskProject> toStart;
        synchronized (this) {
            toStart = new ArrayList<>(pending);
            pending.clear();
            priorities.clear();
        }
        for (TaskProject project : toStart) {
            project.start();
        }
    }
}

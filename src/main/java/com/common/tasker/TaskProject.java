/*
 * A named graph of start-up tasks. A task starts once every task it was added after() has
 * finished; tasks without such links start together, in the order they were added. A main-thread
 * task runs at once when its turn comes on the main thread (so a project started there runs its
 * first main-thread tasks before start returns), else it is posted there. When all have finished
 * the project reports each task's cost and the total time, then its finish.
 */
package com.common.tasker;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskProject {
    private static final String TAG = "TaskerDispatcher";
    /**
     * Shared by every project; each worker task gets a pooled thread, so worker tasks may run at
     * the same time.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private final String name;
    private final List<TaskerTask> tasks;
    /**
     * The tasks each task waits for; register gives every task an entry, empty when it may start
     * at once.
     */
    private final Map<TaskerTask, List<TaskerTask>> predecessors;
    private final ProjectListener listener;
    private final MonitorRecordCallback monitor;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Costs by task name in finish order; two tasks with one name leave one entry, holding the
     * later cost.
     */
    private final Map<String, Long> costs = new LinkedHashMap<>();
    private final List<TaskerTask> started = new ArrayList<>();
    private final List<TaskerTask> finished = new ArrayList<>();
    private long startTime;

    private TaskProject(Builder builder) {
        name = builder.projectName;
        // The builder's own list and map, not copies: tasks added to the builder after create()
        // are seen here.
        tasks = builder.tasks;
        predecessors = builder.predecessors;
        listener = builder.listener;
        monitor = builder.monitor;
    }

    public String getName() {
        return name;
    }

    void start() {
        startTime = SystemClock.elapsedRealtime();
        Log.d(TAG, "【" + name + "】start, " + tasks.size() + " tasks");
        if (listener != null) {
            listener.onProjectStart();
        }
        startReadyTasks();
    }

    private void startReadyTasks() {
        // With no tasks, 0 == 0 and start finishes at once. Example: A; B after A; C after A and
        // B: A starts, A's finish starts B, and B's finish starts C.
        if (finished.size() == tasks.size()) {
            finish();
            return;
        }
        for (TaskerTask task : tasks) {
            // A main-thread task run inline re-enters this method mid-loop, so the started check
            // keeps a task from being scheduled twice. Tasks in a cycle of after() links never
            // start.
            if (!started.contains(task) && finished.containsAll(predecessors.get(task))) {
                started.add(task);
                schedule(task);
            }
        }
    }

    private void schedule(final TaskerTask task) {
        final Runnable body = () -> execute(task);
        // Worker tasks ignore delayMillis; a main-thread delay is always posted, even when already
        // on the main thread.
        if (!task.runsOnMainThread()) {
            WORKER.execute(body);
        } else if (task.delayMillis() > 0) {
            main.postDelayed(body, task.delayMillis());
        } else {
            onMain(body);
        }
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            main.post(action);
        }
    }

    private void execute(final TaskerTask task) {
        // Taken when the task runs, so a delay is not in its cost, while any hop to the main
        // thread and any wait for notify are.
        final long begin = SystemClock.elapsedRealtime();
        if (!task.getCanRunCondition()) {
            Log.d(TAG, "【" + name + "】skip 【" + task.getName() + "】");
            // A skipped task still counts as finished, so the tasks after it start.
            task.notifyNotRunConditionMakeEffect();
            onMain(() -> taskFinished(task, begin));
            return;
        }
        Log.d(TAG, "【" + name + "】run 【" + task.getName() + "】 on " + Thread.currentThread().getName());
        try {
            task.run();
        } catch (RuntimeException e) {
            Log.e(TAG, "【" + name + "】task 【" + task.getName() + "】 failed", e);
        }
        // Asked after run, so a task may decide during run whether to wait; a notify already given
        // ends the wait at once.
        if (task.waitForNotifyFinish()) {
            Log.d(TAG, "【" + name + "】【" + task.getName() + "】 waits for notify");
            task.whenWaitFinished(() -> onMain(() -> taskFinished(task, begin)));
        } else {
            onMain(() -> taskFinished(task, begin));
        }
    }

    private void taskFinished(TaskerTask task, long begin) {
        if (finished.contains(task)) {
            return;
        }
        finished.add(task);
        costs.put(task.getName(), SystemClock.elapsedRealtime() - begin);
        Log.d(TAG, "【" + name + "】finish 【" + task.getName() + "】");
        if (listener != null) {
            listener.onTaskFinish(task.getName());
        }
        startReadyTasks();
    }

    private void finish() {
        if (monitor != null) {
            // The monitor gets a copy of the costs, then the total, before the listener hears the
            // finish.
            monitor.onGetTaskExecuteRecord(new LinkedHashMap<>(costs));
            monitor.onGetProjectExecuteTime(SystemClock.elapsedRealtime() - startTime);
        }
        Log.d(TAG, "【" + name + "】all tasks finished");
        if (listener != null) {
            listener.onProjectFinish();
        }
    }

    public static class Builder {
        private final List<TaskerTask> tasks = new ArrayList<>();
        private final Map<TaskerTask, List<TaskerTask>> predecessors = new HashMap<>();
        /**
         * The task the next after() binds; after() before any add() finds no entry for null and
         * throws NullPointerException.
         */
        private TaskerTask lastAdded;
        private String projectName = "project";
        private ProjectListener listener;
        private MonitorRecordCallback monitor;

        /** Adds a task; a following after() orders it behind another task of this project. */
        public Builder add(TaskerTask task) {
            register(task);
            lastAdded = task;
            return this;
        }

        /** The task added last starts only after the given task has finished. */
        public Builder after(TaskerTask task) {
            // A task named only in after() is registered too, so it runs in the project.
            register(task);
            predecessors.get(lastAdded).add(task);
            return this;
        }

        private void register(TaskerTask task) {
            // A task added twice keeps its first place and links; add() still makes it the target
            // of the next after().
            if (!tasks.contains(task)) {
                tasks.add(task);
                predecessors.put(task, new ArrayList<>());
            }
        }

        public Builder setProjectName(String name) {
            projectName = name;
            return this;
        }

        public Builder setOnProjectExecuteListener(ProjectListener projectListener) {
            listener = projectListener;
            return this;
        }

        public Builder setOnGetMonitorRecordCallback(MonitorRecordCallback callback) {
            monitor = callback;
            return this;
        }

        public TaskProject create() {
            return new TaskProject(this);
        }
    }
}

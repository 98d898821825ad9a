/*
 * Runnable base whose run renames the current thread to the task's name and then calls execute,
 * which subclasses implement.
 */
package threads;

import androidx.annotation.NonNull;

public abstract class NamedRunnable implements Runnable {

    public static final String THREAD_PREFIX = "";
    public final String name;

    public NamedRunnable(@NonNull String threadName) {
        this.name = THREAD_PREFIX + threadName;
    }

    @Override
    public final void run() {

        Thread.currentThread().setName(name);

        execute();
    }

    public abstract void execute();
}

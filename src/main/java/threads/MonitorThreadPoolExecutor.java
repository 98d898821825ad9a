/*
 * Thread pool that, while LogHelper.sampled is set, records one ThreadInfoBean per finished task.
 * beforeExecute stamps a start time and a task name, and afterExecute turns them into a bean
 * holding the time since LogHelper.startTime and the task's own duration, appended to
 * threadInfoList. The list is created on the first sampled task, emptied and dropped by
 * clearSamplingData, and handed out as-is by getThreadInfo, with the list object itself as the
 * lock. The start time and name sit in single fields shared by all worker threads of the pool.
 */
package threads;

import com.common.common.workmanager.monitor.ThreadInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import log.LogHelper;

public class MonitorThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Zero means no start has been stamped, and afterExecute then records nothing.
     */
    private long taskStartTime = 0;
    /**
     * Null until the first sampled beforeExecute, and null again after clearSamplingData.
     */
    private ArrayList<ThreadInfoBean> threadInfoList;
    private String currentTaskName = null;

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                     TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);

    }

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                     RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (LogHelper.sampled) {
            if (taskStartTime != 0) {
                synchronized (threadInfoList) {
                    // Example: with LogHelper.startTime 1000 and a task stamped at 5000 that ends
                    // at 5200, rt is 4200 and diff is 200.
                    long rt = System.currentTimeMillis() - LogHelper.startTime;
                    long diff = System.currentTimeMillis() - taskStartTime;
                    ThreadInfoBean bean = new ThreadInfoBean(currentTaskName, rt, diff);
                    if (threadInfoList != null) {
                        threadInfoList.add(bean);
                    }
                }
            }
            // Reset so a later afterExecute without a fresh beforeExecute does not record a stale
            // start.
            taskStartTime = 0;
            currentTaskName = null;
        }
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (LogHelper.sampled) {
            if (threadInfoList == null) {
                threadInfoList = new ArrayList<>();
            }
            taskStartTime = System.currentTimeMillis();
            if (r instanceof NamedRunnable) {
                currentTaskName = ((NamedRunnable) r).name;
            } else {
                // Tasks given through submit arrive wrapped in a FutureTask, so they are named by
                // its toString rather than by a NamedRunnable name.
                currentTaskName = r.toString();
            }
        }
    }

    /**
     * The null check is repeated inside the lock; after clearing, the next sampled beforeExecute
     * starts a new list.
     */
    public void clearSamplingData() {
        if (threadInfoList != null) {
            synchronized (threadInfoList) {
                if (threadInfoList != null) {
                    threadInfoList.clear();
                    threadInfoList = null;
                    taskStartTime = 0;
                    currentTaskName = null;
                }
            }
        }
    }

    /**
     * Empty body: calling shutdown leaves the pool running and accepting tasks.
     */
    @Deprecated
    @Override
    public void shutdown() {
    }

    @Deprecated
    @Override
    public void terminated() {
    }

    /**
     * Returns the live list, or null before sampling starts or after a clear.
     */
    public List<ThreadInfoBean> getThreadInfo() {
        return threadInfoList;
    }
}

/*
 * Lazily builds and holds two MonitorThreadPoolExecutors and routes tasks, removals and sampling
 * data across them. The cache pool keeps no core threads, grows to 400 threads that expire after
 * 30 ms idle, and hands each task straight to a thread through a SynchronousQueue; with every
 * thread busy the task runs on the caller's thread. The io pool keeps one core thread per
 * processor, queues up to 20 tasks, grows to 64 threads, and passes whatever it rejects on to the
 * cache pool. uploadThreadInfo merges both pools' samples into one map for LogHelper.upload.
 */
package threads;

import androidx.annotation.NonNull;

import com.common.common.workmanager.monitor.ThreadInfoBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import log.LogHelper;

public class ThreadPoolManager {

    private MonitorThreadPoolExecutor cacheExecutor;
    private MonitorThreadPoolExecutor ioExecutor;

    /**
     * volatile so a thread that skips the lock in get still sees a fully built instance.
     */
    private static volatile ThreadPoolManager instance;

    public static ThreadPoolManager get() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    /**
     * Not synchronized; a pool that has not been created yet is skipped.
     */
    public void clearSamplingData() {
        //清除采样数据
        if (cacheExecutor != null) {
            cacheExecutor.clearSamplingData();
        }
        if (ioExecutor != null) {
            ioExecutor.clearSamplingData();
        }
    }

    public synchronized MonitorThreadPoolExecutor executorCacheService() {
        if (cacheExecutor == null) {
            cacheExecutor = new MonitorThreadPoolExecutor(0, 400,
                    30L, TimeUnit.MILLISECONDS,
                    new SynchronousQueue<>(), new NamedThreadFactory(), new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    if (!executor.isShutdown()) {
                        // A synchronous queue holds nothing to drop, so with every thread busy
                        // the task runs on the caller's thread rather than being offered again.
                        r.run();
                        if (r instanceof NamedRunnable) {
                            LogHelper.printLog("rejectedExecution----name:" + ((NamedRunnable) r).name);
                        }
                    }
                }
            });
        }
        return cacheExecutor;
    }

    /**
     * 被拒绝的任务交给缓存线程池执行
     */
    public synchronized MonitorThreadPoolExecutor executorIoService() {
        if (ioExecutor == null) {
            int cpuCount = Runtime.getRuntime().availableProcessors();
            // Example: with 8 processors, 8 threads start first, then 20 tasks wait in the queue,
            // then up to 56 more threads are added, and only after that are tasks rejected.
            ioExecutor = new MonitorThreadPoolExecutor(cpuCount, 64,
                    30L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<>(20), new NamedThreadFactory(), new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    if (!executor.isShutdown()) {
                        // The handler runs on the submitting thread, which in runIo already holds
                        // this manager's lock, so re-entering the synchronized
                        // executorCacheService does not block.
                        executorCacheService().execute(r);
                    }
                }
            });
        }
        return ioExecutor;
    }

    /**
     * Once the io pool exists only it is searched; the cache pool's SynchronousQueue never holds
     * waiting tasks to remove.
     */
    public boolean remove(NamedRunnable task) {
        if (task != null) {
            if (ioExecutor != null) {
                return ioExecutor.remove(task);
            } else if (cacheExecutor != null) {
                return cacheExecutor.remove(task);
            }
        }
        return false;
    }

    /**
     * Synchronized so lazy creation and submission happen under one lock.
     */
    public synchronized void runCache(@NonNull NamedRunnable task) {
        executorCacheService().execute(task);
    }

    public synchronized void runIo(@NonNull NamedRunnable task) {
        executorIoService().execute(task);
    }

    public void uploadThreadInfo() {
        try {
            List<ThreadInfoBean> threadInfos = new ArrayList<>();
            // addAll copies the beans present at this moment out of each pool's live list.
            if (cacheExecutor != null && cacheExecutor.getThreadInfo() != null) {
                threadInfos.addAll(cacheExecutor.getThreadInfo());
            }
            if (ioExecutor != null && ioExecutor.getThreadInfo() != null) {
                threadInfos.addAll(ioExecutor.getThreadInfo());
            }
            HashMap<String, Object> bodyMap = buildUploadParams(new Gson().toJson(threadInfos), threadInfos);
            LogHelper.upload(bodyMap);
        } catch (Exception e) {
            // Any failure, including one from LogHelper.upload, is printed and swallowed.
            e.printStackTrace();
        }
    }

    @NonNull
    private HashMap<String, Object> buildUploadParams(String threadJson, List<ThreadInfoBean> threadInfos) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("thread_info", threadJson);
        int count = 0;
        // With no samples, the max_runnable keys are left out of the map.
        if (!threadInfos.isEmpty()) {
            // Picks the bean with the largest rt, the offset from LogHelper.startTime at finish
            // rather than the task's duration; on a tie the first one wins, so rt values 300, 900,
            // 900 give 900 and the name of the first 900.
            long max = threadInfos.get(0).rt;
            String nm = threadInfos.get(0).nm;
            for (ThreadInfoBean info : threadInfos) {
                if (info.rt > max) {
                    max = info.rt;
                    nm = info.nm;
                }
            }
            map.put("max_runnable_time", max);
            map.put("max_runnable_name", nm);
        }
        if (cacheExecutor != null) {
            // Each existing pool adds its completed tasks plus the tasks running now.
            count += (cacheExecutor.getCompletedTaskCount() + cacheExecutor.getActiveCount());
        }
        if (ioExecutor != null) {
            count += (ioExecutor.getCompletedTaskCount() + ioExecutor.getActiveCount());
        }
        map.put("count", count);
        return map;
    }

}

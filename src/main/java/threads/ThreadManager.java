/*
 * Static facade over LogHelper and the ThreadPoolManager singleton: init sets up logging, runCache
 * and runIo queue NamedRunnable tasks on the two shared pools, and stopSampling and
 * uploadThreadInfo control the samples those pools collect. newSingleExecutor instead builds a new
 * single-thread scheduled executor on each call, with its own NamedThreadFactory.
 */
package threads;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import log.LogCallback;
import log.LogHelper;

public class ThreadManager {

    public static void init(boolean debug, String logtag, LogCallback callback) {
        LogHelper.init(debug, logtag, callback);
    }

    public static ScheduledExecutorService newSingleExecutor(String threadName) {
        NamedThreadFactory threadFactory = new NamedThreadFactory(threadName);
        return Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    /**
     * 移除指定任务
     */
    public static boolean remove(NamedRunnable task) {
        return ThreadPoolManager.get().remove(task);
    }

    /**
     * - 运行在子线程
     *
     * @param task 子类构造方法必须传入任务名
     */
    public static void runCache(@NonNull NamedRunnable task) {
        ThreadPoolManager.get().runCache(task);
    }

    /**
     * -运行在子线程
     *
     * @param task 子类构造方法必须传入任务名
     */
    public static void runIo(@NonNull NamedRunnable task) {
        ThreadPoolManager.get().runIo(task);
    }

    /**
     * 结束采样
     */
    public static void stopSampling() {
        // The flag is cleared before the lists, so the executors stop adding beans before the data
        // is dropped.
        LogHelper.sampled = false;
        ThreadPoolManager.get().clearSamplingData();
    }

    /**
     * 上传线程池信息
     */
    public static void uploadThreadInfo() {
        // Uploads only while sampling is on; after stopSampling this does nothing.
        if (LogHelper.sampled) {
            ThreadPoolManager.get().uploadThreadInfo();
        }
    }

    public static MonitorThreadPoolExecutor getCacheThreadPoolExecutor() {
        return ThreadPoolManager.get().executorCacheService();
    }

    public static MonitorThreadPoolExecutor getIoThreadPoolExecutor() {
        return ThreadPoolManager.get().executorIoService();
    }
}

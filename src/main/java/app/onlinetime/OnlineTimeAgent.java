/*
 * Counts how many seconds the app spends in the foreground and stores the running total as a
 * string under "liveTime" in the current app's shared preferences. init creates a single-thread
 * scheduled executor that runs LiveTimeTask every 20 seconds. Each foreground run after the first
 * adds the seconds since the last time mark, saves the total and notifies registered callbacks.
 * inBackground saves and cancels the schedule, inReFront resets the mark and schedules again with
 * a 20-second delay, and inFinish only saves. All three do nothing until init has created the
 * task.
 */
package app.onlinetime;

import android.os.SystemClock;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.common.ConvertUtil;
import app.common.Logger2;
import threads.ThreadManager;
import app.user.UserAppHelper;

/**
 * 在线时长
 */
public class OnlineTimeAgent {

    /** 日志标识 */
    private static final String LOG_TAG = "COM-OnlineTimeAgent";

    /** 延迟器 */
    private ScheduledExecutorService executor;

    /** 定时任务 */
    private LiveTimeTask task;

    /** 回调 */
    private List<OnlineTimeCallback> callbacks;

    /** 事件任务 */
    private ScheduledFuture<?> scheduledFuture;
    /** 是否后台标识 */
    private boolean wasInBackground = false;

    /**
     * Volatile, so the double-checked locking in instance() never hands out a partly constructed
     * object to another thread.
     */
    private static volatile OnlineTimeAgent sInstance;

    private OnlineTimeAgent() {

    }

    public static OnlineTimeAgent instance() {
        if (sInstance == null) {
            synchronized (OnlineTimeAgent.class) {
                if (sInstance == null) {
                    sInstance = new OnlineTimeAgent();
                }
            }
        }
        return sInstance;
    }

    /** 启动 */
    private void start() {
        // The stored total is read before the task is built, so counting continues from the saved
        // value instead of from zero.
        String liveTimeSp = getLiveTimeSp();
        executor = ThreadManager.newSingleExecutor("cmwm-OnlineTimeAgentThreadPool");
        task = new LiveTimeTask(liveTimeSp);
        // Zero delay makes the first run happen at once; that run only clears firstRun, so nothing
        // is counted until about 20 seconds later.
        scheduleTask(0);
    }

    private void cancelScheduled() {
        if (scheduledFuture != null) {
            // Passing false lets a run that is already executing finish instead of interrupting
            // it.
            scheduledFuture.cancel(false);
        }
    }

    /**
     * Null callbacks are ignored, and the list is created on the first add.
     */
    public synchronized void addTimeCallbck(OnlineTimeCallback callback) {
        if (callback == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new ArrayList<>(2);
        }
        callbacks.add(callback);
    }

    /**
     * 进入后台
     */
    public void inBackground() {
        if (task != null) {
            Logger2.LogD(LOG_TAG, "");
            task.inBackground();
            // This flag lets inReFront schedule again only after inBackground has cancelled the
            // previous schedule.
            wasInBackground = true;
        }
    }

    /**
     * 进入后台并且销毁app
     */
    public void inFinish() {
        if (task != null) {
            Logger2.LogD(LOG_TAG, "");
            // Saves the elapsed time but leaves the schedule and wasInBackground unchanged.
            task.inFinish();
        }
    }

    /**
     * 从后台切换到前台
     */
    public void inReFront() {
        if (task != null && wasInBackground) {
            Logger2.LogD(LOG_TAG, "");
            task.inFront();
            wasInBackground = false;
        }
    }

    private void scheduleTask(long initialDelay) {

        // Fixed rate with a 20,000 ms period; the returned future replaces the old one so
        // cancelScheduled can stop the latest schedule.
        scheduledFuture = executor.scheduleAtFixedRate(task,
                initialDelay,
                20 * 1000,
                TimeUnit.MILLISECONDS);
    }

    private class LiveTimeTask extends TimerTask {
        private long onlineSeconds;
        private boolean firstRun;
        private long startRealtime;

        private LiveTimeTask(String liveTimeSp) {
            //获取上次在线时长
            onlineSeconds = ConvertUtil.ObjectToLongDef(liveTimeSp, 0);
            this.firstRun = true;
            startRealtime = SystemClock.elapsedRealtime();
        }

        private int getIntervalSeconds() {
            return (int) computeOnlineSeconds();
        }

        /**
         * 计算时间区间
         */
        private long computeOnlineSeconds() {
            // Adding 10 ms before whole-second division rounds values just under a second upward:
            // 19,995 ms gives 20 s, 989 ms gives 0 s. The mark is reset on every call, so
            // consecutive intervals never overlap.
            long duration = (SystemClock.elapsedRealtime() - startRealtime + 10) / 1000;
            Logger2.LogD(LOG_TAG, "获取时间区间getDu:" + duration);
            restartTime();
            return duration;
        }

        /**
         * 积累在线时长，并进行存储
         */
        private void accumulateAndSave() {
            int intervalSeconds = getIntervalSeconds();
            // Intervals of 0 s are not saved; because the mark has already been reset, those
            // milliseconds are not carried into the next interval.
            if (intervalSeconds <= 0) {
                return;
            }
            onlineSeconds += intervalSeconds;

            Logger2.LogD(LOG_TAG, "总在线时间：" + onlineSeconds + " ," + "获取时间区间:" + intervalSeconds);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "liveTime", onlineSeconds + "");

            if (callbacks == null || callbacks.isEmpty()) {
                return;
            }
            for (OnlineTimeCallback callback : callbacks) {
                if (callback == null) {
                    continue;
                }
                // Each callback gets the new total and the seconds just added.
                callback.onLiveTimeSave(onlineSeconds, intervalSeconds);
            }
        }

        /**
         * 进入后台
         */
        public void inBackground() {
            accumulateAndSave();
            cancelScheduled();
        }

        public void inFinish() {
            accumulateAndSave();
        }

        /**
         * 恢复前台
         */
        public void inFront() {
            // Resetting the mark keeps the time spent in the background out of the next interval.
            restartTime();
            scheduleTask(20 * 1000);
        }

        public void restartTime() {
            this.startRealtime = SystemClock.elapsedRealtime();
        }

        @Override
        public void run() {
            try {
                Logger2.LogD(LOG_TAG, "定时器轮询开始");
                /** app在后台 */
                if (UserAppHelper.isBackground()) {
                    Logger2.LogD(LOG_TAG, "应用在后台结束此次轮询,isFirstOnce:" + firstRun);
                    return;
                }
                // Because the mark set in the constructor is not reset here, the next run counts
                // from the moment the task was created.
                if (firstRun) {
                    firstRun = false;
                    Logger2.LogD(LOG_TAG, "第一次运行，获取上次在线时长（秒）：" + onlineSeconds);
                    return;
                }
                accumulateAndSave();

            } catch (Exception e) {
                Logger2.LogD(LOG_TAG, "定时器出现异常" + e.getMessage());
            }
        }

    }

    /**
     * 获取时间
     */
    public String getLiveTimeSp() {
        //获取上次在线时长
        String liveTimeSp = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "liveTime", "0");
        return liveTimeSp;
    }

    public void init() {
        this.instance().start();
    }
}

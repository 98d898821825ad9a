/*
 * Measures the device (cores, memory, screen) once and reports it with a level: 0 low (at most
 * 2 GB or 4 cores), 2 high (over 6 GB and at least 8 cores), 1 otherwise. The timed collection
 * samples free memory every 30 s, 5 times, then reports the lowest and the average.
 */
package app.common;

import android.content.Context;
import android.os.Build;

import com.common.common.OnlineConfig;
import com.common.common.utils.DevicesUtils;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.user.UserAppHelper;
import threads.ThreadManager;

public class DevicePerformanceManager {

    /**
     * Bytes in one gibibyte, the unit the level thresholds are written in.
     */
    private static final long GB = 1024L * 1024L * 1024L;
    /**
     * How many samples one timed round takes before it reports.
     */
    private static final int SAMPLES = 5;
    private static volatile DevicePerformanceManager instance;

    /**
     * Set by the first timerCollectDevicePerformance call. It is never cleared, even after the
     * round shuts it down.
     */
    private ScheduledExecutorService timer;
    private int sampleCount;
    /**
     * Starts at Long.MAX_VALUE so the first sample always becomes the minimum. This and sumAvail
     * are only touched inside synchronized sample().
     */
    private long minAvail = Long.MAX_VALUE;
    private long sumAvail;

    public static DevicePerformanceManager getInstance() {
        if (instance == null) {
            synchronized (DevicePerformanceManager.class) {
                if (instance == null) {
                    instance = new DevicePerformanceManager();
                }
            }
        }
        return instance;
    }

    static int level(long totalMemory, int cores) {
        // Either limit alone makes a device low. For example, 8 GB with 4 cores gives 0.
        if (totalMemory <= 2 * GB || cores <= 4) {
            return 0;
        }
        // High needs both more than 6 GB and 8 or more cores. So 8 GB with 8 cores gives 2, while
        // 4 GB with 8 cores gives 1.
        return totalMemory > 6 * GB && cores >= 8 ? 2 : 1;
    }

    public void collectDevicePerformance() {
        Context context = UserAppHelper.curApp();
        long total = DevicesUtils.getTotalMemory(context);
        int cores = DevicesUtils.getCpuCount();
        HashMap<String, Object> params = new HashMap<>();
        params.put("cpu_cores", cores);
        // Memory sizes are sent in MiB after integer division, so 3.9 GiB shows as 3993.
        params.put("total_memory_mb", total / (1024 * 1024));
        params.put("avail_memory_mb", DevicesUtils.getAvailableMemory(context) / (1024 * 1024));
        params.put("screen", DensityUtil.getScreenWidth(context) + "x" + DensityUtil.getScreenHeight(context));
        params.put("sdk", Build.VERSION.SDK_INT);
        params.put("level", level(total, cores));
        Logger2.LogD("COM-DevicePerformance", "device performance " + params);
        OnlineConfig.onNewEvent("device_performance", params);
    }

    public synchronized void timerCollectDevicePerformance() {
        // A second call does nothing, including after a round has finished, because timer stays
        // set.
        if (timer != null) {
            return;
        }
        timer = ThreadManager.newSingleExecutor("cmwm-DevicePerformance");
        // The first sample runs 30 s after the call, and later ones every 30 s on the single
        // executor thread.
        timer.scheduleAtFixedRate(this::sample, 30, 30, TimeUnit.SECONDS);
    }

    private synchronized void sample() {
        long avail = DevicesUtils.getAvailableMemory(UserAppHelper.curApp());
        minAvail = Math.min(minAvail, avail);
        sumAvail += avail;
        // The pre-increment counts this sample, so the report is sent on the fifth call.
        if (++sampleCount < SAMPLES) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("min_avail_memory_mb", minAvail / (1024 * 1024));
        // The average divides the sum by SAMPLES, which holds because the report only runs once
        // exactly five samples have been added.
        params.put("avg_avail_memory_mb", sumAvail / SAMPLES / (1024 * 1024));
        OnlineConfig.onNewEvent("device_performance_timer", params);
        // Shutting down stops further runs, so each process sends one timed report at most.
        timer.shutdown();
    }
}

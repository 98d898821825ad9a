/*
 * Watches the main thread with ANRWatchDog and, on a detected stall, reports an app_exception
 * event and exits the app. run decides from local constants, online config and device memory
 * whether to monitor at all. It then schedules initAnrMonitor after a delay of some seconds.
 * initAnrMonitor reads the precision and threshold and starts the watchdog. Its listener calls
 * doReleaseANRIntercept on the watchdog thread. For non-APP app types, that method first filters
 * out offline, background and already-crashed states, and it ends by posting a delayed process
 * exit.
 */
package com.common.tasks;

import network2.NetworkChecker;

import app.user.UserAppHelper;
import app.user.AdsConfig;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.common.ActivityLifecycleTracker;
import app.common.AnalyticsFacade;
import app.common.ConvertUtil;
import app.common.EventTimeTracker;
import app.common.Logger2;
import app.common.MemoryUtil;
import app.common.ToastUtil;
import app.scene.SceneManager;
import app.statistic.BuglyHelper;
import app.statistic.StatisticFilter;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.OnlineConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.newstatistic.StatisticBuffer;
import com.common.tasker.Task;
import com.github.anrwatchdog.ANRWatchDog;

import java.util.HashMap;

/**
 * 主线程ANR监控， 通过定时任务5s不响应则认为出现了ANR拦截操作选择杀掉当前进程
 */
public class AnrMonitorTask extends Task {
    public static final String TAG = "Launch-AnrMonitorTask";

    private final String version = "1.1.3";

    /**
     * Sent as the exception_type value of the reported event.
     */
    private final int ANR_MONITOR_ANR_TYPE = 7;
    private String ANR_MONITOR_RUN_TIME = "anrRunTime";
    private String APP_EXCEPTION_EVENT= "app_exception";
    private String DEVICE_LOW_MEMORY = "device_low_memory";
    private String DEVICE_MEMORY_SIZE = "device_memory_size";
    private String DEVICE_AVAIL_MEMORY_SIZE = "device_avail_memory_size";
    private String APP_EXCEPTION_EVENT_TYPE = "exception_type";
    private String TIPS_TITLE = "ANR拦截";
    private String TIPS_CONTENT = "检测到了主线程发生4.5S卡顿";


    /**
     * On low-memory devices, stores the seconds elapsed since the APP_LAUNCH event under
     * anrRunTime. For example, 12345 ms is stored as 12. Nothing is written when that event has no
     * recorded time.
     */
    private void checkNextLaunchDelayAds(){
        boolean isLowDevice = DevicesUtils.isLowMemoryDevice(UserApp.curApp());
        if (isLowDevice) {
            Long l = EventTimeTracker.getInstance().getNowTimeDiffFromEvent(UserApp.APP_LAUNCH);
            if (l != null) {
                // 存入当前运行时间，单位秒
                Logger2.LogD(TAG,"当前设备内存小于3G, 存入当前应用运行时间 : " + l);
                SharedPreferencesUtil.getInstance().setLong(ANR_MONITOR_RUN_TIME,l/1000L);
            }
        }
    }


    /**
     * The filters apply only when the app type is not APP; APP types always report and exit.
     */
    private void doReleaseANRIntercept(){
        if(!AppType.APP.name.equals(UserAppHelper.getAppType())){
            if(!NetworkChecker.getInstance().isConnect(UserAppHelper.curApp())){
                Logger2.LogD(TAG,"当前处于断网状态，不进行ANR异常捕获");
                return;
            }
            if(ActivityLifecycleTracker.getInstance(UserApp.curApp()).isBackground()){
                Logger2.LogD(TAG,"当前进程处于后台，不进行ANR异常捕获");
                return;
            }
            if(BuglyHelper.isHappenException()){
                Logger2.LogD(TAG,"已发生异常，不进行ANR异常捕获");
                return;
            }
            // GameAct不在前台时不捕获
            if(UserAppHelper.getInstance().getMainAct() != null && !UserAppHelper.getInstance().isGameActivityActive()){
                Logger2.LogD(TAG,"GameAct不再前台，不进行ANR异常捕获");
                return;
            }

        }

        checkNextLaunchDelayAds();

        // Reported and flushed before the exit is scheduled, so the event is sent while the
        // process is still alive.
        reportNewEventCrash(ANR_MONITOR_ANR_TYPE);


        //捕获到ANR时退出当前应用
        Looper.prepare();
        // Looper.prepare above lets this Handler be created on the watchdog's callback thread.
        // Looper.loop then blocks that thread while the exit runs 200 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserAppHelper.getInstance().doAppExit();
            }
        }, 200);
        Looper.loop();
    }

    private void initAnrMonitor() {

        Logger2.LogD(TAG, "本地ANR监控开关生效，即将开启ANR监控...");

        boolean ignoreBuglyReportMonitorDefault = AdsConfig.getAdsContantValueBool("ignoreBuglyReport", true);
        int defaultVal = ignoreBuglyReportMonitorDefault ? 1 : 0;

        boolean ignoreBuglyReportMonitor;
        Object onlineConfig = OnlineConfig.getOnlineConfigParams("ignore_bugly_report");
        // A missing or unparsable online value keeps the local default. Any nonzero value means
        // ignore. The result only picks delayReportTime and feeds the log.
        int defaultVal2 = ConvertUtil.ObjectToIntDef(onlineConfig,defaultVal);
        if( defaultVal2 == 0){
            ignoreBuglyReportMonitor = false;
        }else {
            ignoreBuglyReportMonitor = true;
        }


        Logger2.LogD(TAG, "在线参数ANR监控开关生效，即将开启ANR监控...");

        // 时间片默认1秒
        int precision = 1000;
        int threshold = 4000;
        int delayReportTime = ignoreBuglyReportMonitor ? 0 : 200;
        // Expected format is precision_threshold in milliseconds, such as 500_3000. Any other
        // number of parts keeps the defaults. A parse failure on the second part leaves the first
        // part already applied.
        String conf = ConvertUtil.ObjectToString(OnlineConfig.getOnlineConfigParams("anr_monitor_setting"));
        if (!TextUtils.isEmpty(conf)) {
            String[] p = conf.split("_");
            if (p.length == 2) {
                try {
                    precision = Integer.parseInt(p[0]);
                    threshold = Integer.parseInt(p[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        //计算过滤率，实际监控时间：threshold + precision
        int realMonitorTime = Math.max(threshold + precision + delayReportTime, 5000);
        // A coefficient of 0 means a 100% filter rate. With the defaults of 1000, 4000 and 0, the
        // monitored time is 5000, the coefficient is 0 and the rate is 100. With 1000_4500, the
        // monitored time is 6500, the coefficient is capped at 1 and the rate is 0.
        double filterCoefficient = Math.min((realMonitorTime - 5000) * 1.0 / precision, 1.0);
        int rate = (int) Math.ceil((1.0 - filterCoefficient) * 100);

        Logger2.LogD(TAG, "开启ANR监控，监控数据配置参数分别为：precision:" + precision + "(ms) threshold:" + threshold + "（ms） reportToBugly:" + !ignoreBuglyReportMonitor + " delayReportTime:" + delayReportTime + "ms");
        Logger2.LogD(TAG, "ANR监控理论过滤率：" + rate + "%");
        // The rate above is only logged; the watchdog's timeout is the monitored time,
        // precision plus threshold.
        new ANRWatchDog(precision + threshold).setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(com.github.anrwatchdog.ANRError error) {
                Logger2.LogD(TAG, "监控到了主线程ANR卡顿");
                doReleaseANRIntercept();
            }
        })
                .setIgnoreDebugger(true)//忽略调试器的判断
                .start();
    }

    /**
     * Memory totals are divided by 1024*1024 and truncated to int. Game and mode fields come from
     * StatisticFilter's current values.
     */
    private void reportNewEventCrash(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(APP_EXCEPTION_EVENT_TYPE, type);
        map.put(DEVICE_LOW_MEMORY, MemoryUtil.sysLowMemory(UserAppHelper.curApp()));
        map.put(DEVICE_MEMORY_SIZE, (int) (DevicesUtils.getTotalMemory(UserAppHelper.curApp())/(1024*1024)));
        map.put(DEVICE_AVAIL_MEMORY_SIZE, (int) (DevicesUtils.getAvailMemory(UserAppHelper.curApp())/(1024*1024)));
        map.put("game_name", StatisticFilter.getInstance().getGameName());
        map.put("mode_name", StatisticFilter.getInstance().getModeName());
        map.put("mode_level", StatisticFilter.getInstance().getModeLevel());
        AnalyticsFacade.onNewEvent(APP_EXCEPTION_EVENT, map);
        StatisticBuffer.getInstance().flush();//立即上传
    }

    /**
     * Uses the no-argument Handler, so it must run on a thread that has a Looper; the delayed init
     * posts back to that thread.
     */
    @Override
    public void run() {
        //本地是否开启ANR监控
        boolean enableAnrMonitor = AdsConfig.getAdsContantValueBool("enableAnrMonitor", false);

        Logger2.LogD(TAG, "Current fetched Anr monitor switcher local " + enableAnrMonitor);

        // For non-APP types, the local switch stays on only for low-memory devices.
        if(enableAnrMonitor && !AppType.APP.name.equals(UserAppHelper.getAppType()) && !DevicesUtils.isLowMemoryDevice(UserApp.curApp())) {
            Logger2.LogD(TAG, "Anr monitor switcher local close for high memory device");
            enableAnrMonitor = false;
        }
        //低内存设备也开启ANR监控
        boolean enableAnrMonitorInLowMemoryDevice = AdsConfig.getAdsContantValueBool("enableAnrMonitorInLowMemoryDevice", false);
        // True only when its local switch is on and the one-gigabyte memory check passes; this
        // also sets the start delay to zero below.
        boolean isLowMemoryDevice = enableAnrMonitorInLowMemoryDevice ? DevicesUtils.isOneGMemoryDevice(UserApp.curApp()) : false;
        Logger2.LogD(TAG, "Current fetched Anr monitor switcher local in low memory device " + isLowMemoryDevice);


        Object onlineConfig = OnlineConfig.getOnlineConfigParams("enable_anr_monitor");
        int defaultVal = 0;
        // Either local path makes the online switch default to on. An explicit online 0 still
        // turns monitoring off.
        if (enableAnrMonitor || isLowMemoryDevice) {
            defaultVal = 1;
        }

        if(ConvertUtil.ObjectToIntDef(onlineConfig, defaultVal) != 0){
            //读取在线控制配置

            //不为0时需要进行内存限制控制
            int conf_memory_threshold = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams("anr_monitor_memory_threshold"), 0);
            //总内存低于阈值的设备才开启
            boolean valid = true;
            // A threshold of 0 means no memory limit, so every device is valid.
            if (conf_memory_threshold != 0) {
                valid = DevicesUtils.isUnderLineMemoryDevice(UserApp.curApp(), conf_memory_threshold);
            }

            if (valid) {
                Logger2.LogD(TAG, "Current fetched Anr monitor switcher online true");

                //延迟启动ANR监控
                int delay = 0;
                if (!isLowMemoryDevice) {
                    delay = 25;
                }
                // The delay is resolved in layers: code default, then local constant, then online
                // value. For example, with no config on a device that fails the one-gigabyte
                // check, the init fires after 25000 ms.
                int localD = AdsConfig.getAdsContantValueInt("anrMonitorDelaySec", delay);
                Logger2.LogD(TAG, "Current fetched local delay time " + localD + "(s)");

                int onlineConfigDelayDef = localD;
                int onlineConfigDelay = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams("anr_monitor_delay_sec"), onlineConfigDelayDef);
                Logger2.LogD(TAG, "Current fetched online delay time " + onlineConfigDelay + "(s)");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initAnrMonitor();
                    }
                }, onlineConfigDelay * 1000L);
                return;
            }
            else{
                Logger2.LogD(TAG, "Anr monitor switcher close, current device memory mismatch memory threshold");
            }
        }
        Logger2.LogD(TAG, "Current fetched Anr monitor switcher close,quit anr monitor");
        Logger2.LogD(TAG,"当前ANR监控开关关闭，开启ANR监控失败");

    }

    /**
     * Posted to the main looper so the dialog or toast is built on the UI thread. It uses the game
     * template's activity first, otherwise the start template's.
     */
    private void doDebugANRIntercept(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity act = null;
                if(SceneManager.getInstance().getGameTemplate() != null){
                    act = SceneManager.getInstance().getGameTemplate().getAct();
                }else if(SceneManager.getInstance().getStartTemplate() != null){
                    act = SceneManager.getInstance().getStartTemplate().getAct();
                }
                // A missing or finishing activity cannot host a dialog, so a toast is shown
                // instead.
                if(act != null && !act.isFinishing()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setTitle(TIPS_TITLE).setMessage(TIPS_CONTENT).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(true);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else{
                    ToastUtil.getInstances().showToast(TIPS_CONTENT);
                }
            }
        });
    }
}

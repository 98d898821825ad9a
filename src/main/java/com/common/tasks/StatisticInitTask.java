/*
 * Initialises analytics during startup and reports the app-open events. run() records the launch
 * and starts statistics on the cached thread pool. It then reports an old-style open event whose
 * value encodes the first-open flags, and a new-style open event carrying device state and the
 * launch source. After those it sends an APM active event, the start-act timing and the device
 * level. The first-open flags are read once and passed to both open reports so the two agree.
 * Buffered events are flushed only after the analytics SDK has started and the new open event has
 * been queued.
 */
package com.common.tasks;

import app.scene.SceneManager;

import app.route.InstallReferrerHelper;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.OnlineConfig;
import com.common.common.UserApp;
import com.common.common.utils.DevicesUtils;
import com.common.game.GameActHelper;
import com.common.newstatistic.StatisticBuffer;
import com.common.tasker.BaseTask;

import app.statistic.StatisticHelper;
import app.statistic.AnalyticsSdk;
import app.statistic.BuglyHelper;

import java.util.HashMap;
import java.util.Map;

import app.common.EventTimeTracker;
import app.common.Logger2;
import app.common.LaunchTracker;
import app.common.ConvertUtil;
import app.common.AnalyticsFacade;
import app.common.OpenSourceParser;
import app.common.ChannelUtil;
import threads.ThreadManager;

public class StatisticInitTask extends BaseTask {
    /**
     * Divisor that turns the millisecond difference into whole seconds for the 10-second cutoff in
     * reportStartActPerformance.
     */
    private final long MILLI_SECOND = 1000L;
    private String TAG = "Launch-StatisticInitTask";

    private String APP_OPEN_OLD_EVENT_KEY = "app";

    private String APP_FOREGROUND_EVENT_KEY = "app_foreground";

    private String START_ACT_PERFORMANCE_EVENT_KEY = "start_act";

    @Override
    public void run() {
        // Runs before the open events are built, which read first-open flags and the launch count
        // from this same tracker.
        LaunchTracker.getInstance().addeUserLauncher(UserApp.curApp());
        // Statistics are set up with the cached thread pool before any event below is sent.
        AnalyticsFacade.initStatistics(UserApp.curApp(), ThreadManager.getCacheThreadPoolExecutor());
        InstallReferrerHelper.getInstance().initInstallReferrer();
        AnalyticsFacade.onEventNextDayStart(UserApp.curApp());
        reportAppOpenEvent();
        reportApmAppOpen();
        reportStartActPerformance();
        reportDeviceLevel();
    }

    private void reportApmAppOpen() {
        BuglyHelper.reportActiveEvent("app_open_apm", null);
    }


    /**
     * 上报用户打开应用相关事件
     */
    private void reportAppOpenEvent() {
        // Both flags are read once and shared by the old and new open reports, so the two events
        // describe the same launch state.
        boolean isFirstOpenInLife = LaunchTracker.getInstance().isFirstLuncherInLife();
        boolean isFirstOpenInToday = LaunchTracker.getInstance().isFirstLuncherEveryDay();
        //旧事件
        reportOldAppOpenEvent(isFirstOpenInLife, isFirstOpenInToday);
        //新事件
        AnalyticsSdk.instance().startRun(UserApp.curApp());
        // The analytics SDK is started just before this new-style event is reported, and the
        // buffer is flushed only after it.
        reportNewAppOpenEvent(isFirstOpenInLife, isFirstOpenInToday);

        //事件缓存
        StatisticBuffer.getInstance().flush();
    }

    /**
     * 上报旧的新用户首次打开应用事件
     */
    private void reportOldAppOpenEvent(boolean isFirstOpenInLife, boolean isFirstOpenInToday) {
        // The value is built by appending suffixes: a first-ever open that is also the first of
        // the day gives "app_open_life_first_day_first", and an ordinary later open gives plain
        // "app_open".
        String firstOpenValue = "app_open";
        StringBuffer openValueBuffer = new StringBuffer(firstOpenValue);
        if (isFirstOpenInLife) {
            openValueBuffer.append("_life_first");
        }
        if (isFirstOpenInToday) {
            openValueBuffer.append("_day_first");
        }
        //打点
        AnalyticsFacade.onEvent(APP_OPEN_OLD_EVENT_KEY, openValueBuffer.toString());
    }

    /**
     * 上报enterForeground事件
     */
    private void reportEnterForeground() {
        // Only channels whose name contains "google" report this event; a null or empty channel is
        // stopped by the isEmpty check before contains is called on it.
        String channel = ChannelUtil.instance().getAppChannel();
        if (!TextUtils.isEmpty(channel) && channel.contains("google")) {
            Logger2.LogD(TAG, "google channel add app_foreground event");
            StatisticHelper.onNewEvent(APP_FOREGROUND_EVENT_KEY, 0);
        }
    }

    /**
     * 上报新的用户打开应用事件
     */
    private void reportNewAppOpenEvent(boolean isFirstOpenInLife, boolean isFirstOpenInToday) {
        // Always carries the launch count, both first-open flags, ringer mode and media volume;
        // the "att" and launch-source keys are added only under the conditions below.
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", LaunchTracker.getInstance().getUserLauncherCount());
        params.put("life_first", isFirstOpenInLife);
        params.put("day_first", isFirstOpenInToday);
        //手机响铃模式
        params.put("ringer_mode", DevicesUtils.getRingerMode());
        //媒体声音大小
        params.put("media_volume", DevicesUtils.getMediaVolume());

        // The online value is converted to int with default 0. Any non-zero value, e.g. 1, adds
        // "att"=true, while 0 or an unconvertible value leaves the key out.
        int reportAttConfig = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams("report_appopen_to_af"), 0);
        boolean reportAtt = reportAttConfig == 0 ? false : true;
        if (reportAtt) {
            params.put("att", true);
        }
        // The activity whose intent gives the launch source is the game template's in merge mode,
        // otherwise the start template's. It stays null when that template is absent, and then no
        // source keys are added.
        Activity attachense = null;
        if (SceneManager.getInstance().isMergeMode()) {
            if (SceneManager.getInstance().getGameTemplate() != null) {
                attachense = SceneManager.getInstance().getGameTemplate().getAct();
            }
        } else {
            if (SceneManager.getInstance().getStartTemplate() != null) {
                attachense = SceneManager.getInstance().getStartTemplate().getAct();
            }
        }
        if (attachense != null) {
            Map<String, String> openSourceParams = OpenSourceParser.getOpenSource(attachense.getIntent());
            if (openSourceParams != null) {
                String openSource = openSourceParams.get("open_source");
                String openUri = openSourceParams.get("open_uri");
                // Empty or missing source values are left out rather than sent as blank strings.
                if (!TextUtils.isEmpty(openSource)) {
                    params.put("open_source", openSource);
                }
                if (!TextUtils.isEmpty(openUri)) {
                    params.put("open_uri", openUri);
                }
            }
        }

        //打点
        AnalyticsFacade.onNewEvent("app_open", params, 0);
    }

    /**
     * 上报StartAct Activity性能数据和回调
     */
    private void reportStartActPerformance() {
        // A null difference means no timing is available for this pair of events, and nothing is
        // reported.
        Long diff = EventTimeTracker.getInstance().getTimeDiffBetweenEvent("app_open", "start_act");
        if (diff != null) {
            // Integer division truncates, so differences up to 9999 ms pass: 9999 / 1000 = 9 is
            // reported, while 10000 gives 10 and is dropped.
            if (diff / MILLI_SECOND < 10) {//上报StartAct Activity10秒内的启动速度
                HashMap<String, Object> params = new HashMap<>();
                // The count here comes from OnlineConfig, not from LaunchTracker as in the
                // app_open event.
                params.put("count", OnlineConfig.getUserLauncherCount());
                params.put("_duration_ms", diff);
                //打点
                StatisticHelper.onNewEvent(START_ACT_PERFORMANCE_EVENT_KEY, params, 0);
            }
        }
    }

    private void reportDeviceLevel() {
        GameActHelper.gameGetDevicePerformanceScore();
    }
}

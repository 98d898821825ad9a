/*
 * Reports app run time and online-time milestones from OnlineTimeAgent ticks.
 * registOnlineTimeCallback restores the number of milestones already sent and then subscribes to
 * the agent. On each tick, an "app_run" event with the tick's duration is sent, then the level
 * table is scanned for a threshold crossed during that tick. A crossed threshold sends a level
 * event through StatisticHelper, and the count is incremented and persisted. Once the count
 * reaches the table size, milestone checks stop.
 */
package app.statistic;

import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.Logger2;
import app.onlinetime.OnlineTimeAgent;

/**
 * app启动&上报时间处理
 */
public class OnlineTimeReporter {
    /**
     * Milestones already sent, persisted under "liveTimeUpedCount". It is only compared with the
     * table size and is not used to skip entries.
     */
    private int reportedCount = 0;
    private ArrayList<LevelThreshold> levelConfigs;

    private void onTimeTick(Long currentTime, int duration) {
        // app_run数据上报
        reportAppRunDuration(duration);
        // 在线时长事件上报
        reportOnlineLevel(currentTime, duration);
    }

    private void reportAppRunDuration(int duration) {
        HashMap<String, Object> properties = new HashMap<String, Object>(4);
        properties.put("_duration", duration);
        StatisticHelper.onNewEvent("app_run", properties);
    }

    /**
     * An entry matches when its threshold in seconds lies in (currentTime - duration,
     * currentTime]. For example, currentTime 600 with duration 60 gives the window (540, 600]. The
     * 10-minute entry (600 s) matches, so level 3 is reported. The break means at most one level
     * is reported per tick.
     */
    private void reportOnlineLevel(long currentTime, int duration) {
        if (levelConfigs == null) {
            levelConfigs = LevelConfigProvider.getInstance().getLevelCfg();
        }

        if (levelConfigs.size() <= reportedCount) {
            levelConfigs.clear();
            Logger2.LogD("COM-OnLineTimeHelper", "数据已上报完成");
            return;
        }

        for (LevelThreshold levelCfg : levelConfigs) {
            long minTimeS = levelCfg.getMinTime() * 60;
            if ((minTimeS <= currentTime - duration) || (minTimeS > currentTime)) {
                continue;
            }
            Logger2.LogD("COM-OnLineTimeHelper", "捕获配置数据与当前在线时长一致开始统计");

            StatisticHelper.onEventOnLineTimeNum(levelCfg.getLevel());
            reportedCount++;
            SharedPreferencesUtil.getInstance().setString("liveTimeUpedCount", String.valueOf(reportedCount));
            Logger2.LogD("COM-OnLineTimeHelper","总上报的数量：" + reportedCount + " 剩余报的数量：" + (levelConfigs.size() - reportedCount));

            break;
        }
    }
    
    public void registOnlineTimeCallback(final Context context) {
        String countString = SharedPreferencesUtil.getInstance().getString("liveTimeUpedCount", "0");
        // A stored value that is not an integer makes parseInt throw. An absent key reads as "0".
        reportedCount = Integer.parseInt(countString);
        Logger2.LogD("COM-OnLineTimeHelper","appRunLevel 已上传的数据条数:" + countString);
        // Call this once before ticks arrive, so the restored count is in place when the first
        // tick is handled.
        OnlineTimeAgent.instance().addTimeCallbck((currentTime, duration) -> onTimeTick(currentTime, duration));
    }
    
}

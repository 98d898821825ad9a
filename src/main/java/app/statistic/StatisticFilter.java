/*
 * Pre-processes events before they are sent. onNewEventFilter applies per-user sampling to
 * UI/element and game_behavior events. For other events it tracks the current game, mode, level,
 * difficulty and video name from their properties, and adds a persisted "total_count" to game
 * events. It also records the latest event that is in none of the built-in category lists and not
 * in an online exclusion list. That exclusion list is read from config at construction and again
 * on app_home or app_run. All state lives in a lazily created singleton and is read back through
 * getters. The ratio checks compare a stable per-user bucket against config values.
 */
package app.statistic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.OnlineConfig;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.common.ConvertUtil;
import app.common.DensityUtil;
import app.common.Logger2;
import app.user.UserAppHelper;
import config.ConfigProvider;
import crypto.CipherHelper;

/**
 * 统计上报数据处理
 */
public class StatisticFilter {

    private static volatile StatisticFilter instance;

    /**
     * The per-user bucket from 1 to 100, where 0 means it has not been loaded yet. It is persisted
     * under "app_user_ratio".
     */
    private int userRatio = 0;

    /**
     * The latest event and the caller's own properties map, stored by reference, so later changes
     * to that map show through getLatestProperties.
     */
    private String latestEvent;
    private HashMap<String, Object> latestProperties;

    private String gameName;
    private String modeName;
    private int modeLevel;
    /**
     * -1 means no difficulty is known.
     */
    private int modeDifficulty = -1;
    private String videoName;
    private String mainGameName;


    /**
     * The last config string applied. An identical string skips re-parsing.
     */
    private String lastFilterConfig = "";
    /**
     * Events in gaming, pay, ad and app lists are never recorded as the latest event. videoEvents
     * only controls capture of video_name.
     */
    private final List<String> gamingEvents = Arrays.asList("gaming", "mode_gaming", "level_gaming",
            "app_run", "ui_open", "ui_close", "element_use", "game_background");

    private final List<String> videoEvents = Arrays.asList("video_show", "video_click", "video_play",
            "video_success", "video_unable", "", "video_fail");

    private final List<String> payEvents = Arrays.asList("pay_show", "pay_click", "pay_success", "pay_fail",
            "resume_request", "resume_success", "subscriptions_cancel", "subscriptions_over", "subscriptions_renew");

    private final List<String> adEvents = Arrays.asList(
            CipherHelper.decrypt(new byte[]{}, new byte[]{}), "ads_revenue",
            CipherHelper.decrypt(new byte[]{}, new byte[]{}),
            CipherHelper.decrypt(new byte[]{}, new byte[]{}),
            "ad_success_duration", CipherHelper.decrypt(new byte[]{}, new byte[]{}),
            "inters_show_level", "inters_click_level", "video_click_level",
            //以下为自定义广告事件
            "Insertads_all", "Insertads_select", "Insertads_show", "Insertads_nonet",
            "Insertads_nonet_permission",
            //常驻广告事件
            "stay_ad", "stay_ads_show", "stay_ads_click", "stay_ads_destory",
            "stay_receiver", "stay_service", "staty_activity", "stay_permission");

    private final List<String> appEvents = Arrays.asList("app_open", "start_act", "game_act",
            "app_home", "app_run_level", "app_close", "app_foreground", "app_background",
            "start_act_exception", CipherHelper.decrypt(new byte[]{}, new byte[]{}),
            "app_permisssion_agree", "get_config",
            "ads_revenue", "ads_user_value");

    /**
     * Null until a non-empty config arrives. A later empty config keeps the previous list.
     */
    private List<String> onlineFilterEvents;


    private StatisticFilter() {
        refreshOnlineFilter();
    }

    /**
     * The refresh runs before the checks, so the app_home or app_run call itself uses the newest
     * list.
     */
    private void recordLatestEvent(String eventNameOrigin, HashMap<String, Object> properties) {
        if ("app_home".equals(eventNameOrigin) || "app_run".equals(eventNameOrigin)) {
            refreshOnlineFilter();
        }
        if (gamingEvents.contains(eventNameOrigin) || payEvents.contains(eventNameOrigin) ||
                adEvents.contains(eventNameOrigin) || appEvents.contains(eventNameOrigin)) {
            // 四类主事件不记录为最后一次事件
            return;
        }

        if (onlineFilterEvents != null && onlineFilterEvents.contains(eventNameOrigin)) {
            logFilter("current event is filter by online filter, event = " + eventNameOrigin);
            return;
        }

        this.latestEvent = eventNameOrigin;
        this.latestProperties = properties;
    }

    /**
     * Counts are kept per key under the "GAME_PARAM" tag. With add, the stored value 4 becomes 5
     * and 5 is returned. Without add, 4 is read and returned.
     */
    private int countGameEvent(String key, boolean add) {
        int count = SharedPreferencesUtil.getInstance().getIntWithTag("GAME_PARAM", key, 0);
        if (add) {
            count = count + 1;
            SharedPreferencesUtil.getInstance().setIntWithTag("GAME_PARAM", key, count);
        }

        logFilter(key + " count:" + count);
        return count;
    }

    /**
     * Double-checked locking on the volatile field creates the single instance once.
     */
    public static StatisticFilter getInstance() {
        if (instance == null) {
            synchronized (StatisticFilter.class) {
                if (instance == null) {
                    instance = new StatisticFilter();
                }
            }
        }

        return instance;
    }

    /**
     * For example, the config "a, b ,c" becomes [a, b, c] after trimming. An empty or unchanged
     * config leaves onlineFilterEvents as it is.
     */
    private void refreshOnlineFilter() {
        String onlineFilter = ConfigProvider.getConfigParams("last_event_filter");
        if (TextUtils.isEmpty(onlineFilter)) {
            return;
        } else if (onlineFilter.equals(lastFilterConfig)) {
            return;
        }

        if (TextUtils.isEmpty(onlineFilter)) {
            return;
        }

        try {
            String[] split = onlineFilter.split(",");
            List<String> filterList = new ArrayList<>(Arrays.asList(split));
            for (int i = 0; i < filterList.size(); i++) {
                String value = filterList.get(i);
                value = value.trim();
                filterList.set(i, value);
            }

            onlineFilterEvents = filterList;

            lastFilterConfig = onlineFilter;
            Logger2.LogD("COM-StatisticFilter", "在线参数下发的last event过滤列表为 = " + onlineFilterEvents.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only start-type events update the difficulty. A missing property falls back to -1, the
     * default passed to ObjectToIntDef.
     */
    private void recordModeDifficulty(String eventNameOrigin, HashMap<String, Object> properties) {
        if ("start".equals(eventNameOrigin)
                || "mode_start".equals(eventNameOrigin)
                || "game_start".equals(eventNameOrigin)
                || "game_continue".equals(eventNameOrigin)) {
            modeDifficulty = ConvertUtil.ObjectToIntDef(properties.get("mode_difficulty"), -1);
        }
    }

    private void recordVideoName(String eventNameOrigin, HashMap<String, Object> properties) {
        if (videoEvents.contains(eventNameOrigin)) {
            videoName = ConvertUtil.ObjectToString(properties.get("video_name"));
        }
    }

    /**
     * A configured ratio of 0 returns false. Otherwise the result is true when the bucket is at or
     * below the ratio. For example, bucket 37 gives true with 50 and false with 30.
     */
    public boolean AdReportFilter() {
        int userRatio = getUserRatio();
        int AdReportRatio = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams("AdReportRatio"), 0);
        logFilter("AdReportRatio,mRatio:" + userRatio + ",AdReportRatio:" + AdReportRatio);

        if (AdReportRatio == 0) { //当配置为0时，表示所有用户都上报
            return false;
        }
        return userRatio <= AdReportRatio;
    }

    public boolean UIAndElementFilter() {
        int userRatio = getUserRatio();
        int ratio = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams("UIAndElementRatio"), 0);
        logFilter("UIAndElementFilter,mRatio:" + userRatio + ",UIAndElementRatio:" + ratio);

        if (ratio == 0) { //当配置为0时，表示所有用户都上报
            return false;
        }
        return userRatio <= ratio;
    }

    /**
     * A missing config falls back to 100, which every bucket from 1 to 100 is at or below, so the
     * result is true unless the ratio is 0.
     */
    public boolean buglyLoadAllInfoFilter() {
        int userRatio = getUserRatio();
        int ratio = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams("BuglyLoadAllInfoRatio"), 100);
        logFilter("buglyLoadAllInfoFilter,mRatio:" + userRatio + ",BuglyLoadAllInfoRatio:" + ratio);
        if (ratio == 0) { //当配置为0时，表示所有用户都别过滤
            return false;
        }
        return userRatio <= ratio;
    }

    public boolean getGameBehaviorFilter() {
        int userRatio = getUserRatio();
        int ratio = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams("GameBehaviorRatio"), 0);
        logFilter("GameBehaviorRatio,mRatio:" + userRatio + ",GameBehaviorRatio:" + ratio);
        if (ratio == 0) {
            return false;
        }
        return userRatio <= ratio;
    }

    /**
     * Returns a new map on each call, with "undefine" in place of an empty game or mode name.
     */
    public HashMap<String, Object> getGameProperties() {
        HashMap<String, Object> properties = new HashMap<>();

        if (!TextUtils.isEmpty(gameName)) {
            properties.put("game_name", gameName);
        } else {
            properties.put("game_name", "undefine");
        }

        if (!TextUtils.isEmpty(modeName)) {
            properties.put("mode_name", modeName);
        } else {
            properties.put("mode_name", "undefine");
        }

        properties.put("mode_level", modeLevel);
        return properties;
    }

    /**
     * The flag 128 is PackageManager.GET_META_DATA. If the lookup throws, the field stays null and
     * is tried again on the next call. A missing key caches "".
     */
    public String getMainGameName() {
        if (mainGameName == null) {
            try {
                PackageManager pm = UserAppHelper.curApp().getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(UserAppHelper.curApp().getPackageName(), 128);
                mainGameName = appInfo.metaData.get("MAIN_GAME_NAME") == null ? "" :
                        ConvertUtil.ObjectToString(appInfo.metaData.get("MAIN_GAME_NAME"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mainGameName;
    }

    /**
     * The bucket is drawn by DensityUtil.getRandom(1, 100) once and persisted, so the same user
     * stays in the same sampling bucket across launches.
     */
    public int getUserRatio() {
        if (userRatio == 0) {
            userRatio = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "app_user_ratio", 0);
            if (userRatio == 0) {
                int ratio = DensityUtil.getRandom(1, 100);
                userRatio = ratio;
                SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "app_user_ratio", ratio);
            }
        }
        return userRatio;
    }

    /**
     * UI/element and game_behavior events return the sampling result at once and update no state.
     * Every other event returns true after its state is updated.
     */
    public boolean onNewEventFilter(String eventNameOrigin, HashMap<String, Object> properties, int... platforms) {
        if (eventNameOrigin.equals("ui_open")
                || eventNameOrigin.equals("ui_close")
                || eventNameOrigin.equals("element_use")) {
            return UIAndElementFilter();
        } else if ("game_behavior".equals(eventNameOrigin)) {
            return getGameBehaviorFilter();
        }

        if (eventNameOrigin.equals("start")
                || eventNameOrigin.equals("gaming")) {
            // A missing game_name becomes the string "null" through String.valueOf.
            String newGameName = String.valueOf(properties.get("game_name"));
            String eventName = eventNameOrigin;
            if (eventName.equals("start")) {
                // Starting a different game clears the mode name and level left from the previous
                // game.
                if (gameName != null && !gameName.equals(newGameName)) {
                    modeName = "";
                    modeLevel = 0;
                }

                gameName = newGameName;
            }
            // Only "start" increments the count. For example, a "start" for a game stored at 2
            // adds total_count 3, and a "gaming" event adds the current value.
            properties.put("total_count", countGameEvent(newGameName, eventName.equals("start")));
        }

        if (eventNameOrigin.equals("mode_start")
                || eventNameOrigin.equals("mode_gaming")) {
            String newGameName = String.valueOf(properties.get("game_name"));
            String newModeName = String.valueOf(properties.get("mode_name"));

            String eventName = eventNameOrigin;
            String bodyName;
            if (TextUtils.isEmpty(newGameName)) {
                bodyName = "";
            } else {
                // For example, "puzzle" and "easy" give the key "puzzle_easy". An empty game name
                // uses the shared key "".
                bodyName = newGameName + "_" + newModeName;
            }

            if (eventName.equals("mode_start")) {
                // Switching mode resets the level to 0.
                if (modeName != null && !modeName.equals(newModeName)) {
                    modeLevel = 0;
                }

                gameName = newGameName;
                modeName = newModeName;
            }
            properties.put("total_count", countGameEvent(bodyName, eventName.equals("mode_start")));
        }

        if (eventNameOrigin.equals("game_start")
                || eventNameOrigin.equals("level_gaming")
                || eventNameOrigin.equals("game_continue")) {
            String newGameName = String.valueOf(properties.get("game_name"));
            String newModeName = String.valueOf(properties.get("mode_name"));
            int newModeLevel = ConvertUtil.ObjectToIntDef(properties.get("mode_level"), 0);
            String eventName = eventNameOrigin;
            String bodyName;
            if (TextUtils.isEmpty(newGameName)) {
                bodyName = "";
            } else {
                // For example, "puzzle", "easy" and level 7 give the key "puzzle_easy_7". An empty
                // mode gives "puzzle_7".
                bodyName = newGameName + "_";
            }

            if (!TextUtils.isEmpty(newModeName)) {
                bodyName += newModeName + "_";
            }

            bodyName += newModeLevel;

            // Only game_start increments the count, while level_gaming and game_continue read it.
            properties.put("total_count", countGameEvent(bodyName, eventName.equals("game_start")));

            // game_continue updates the current game, mode and level without counting.
            if (eventName.equals("game_start") || eventName.equals("game_continue")) {
                gameName = newGameName;
                modeName = newModeName;
                modeLevel = newModeLevel;
            }
        }

        recordVideoName(eventNameOrigin, properties);
        recordModeDifficulty(eventNameOrigin, properties);

        // The latest event is recorded only when platform 1 is among the platforms passed in.
        if (StatisticHelper.containsPlatform(1, platforms)) {
            recordLatestEvent(eventNameOrigin, properties);
        }

        return true;
    }

    private void logFilter(String msg) {
        Logger2.LogD("COM-StatisticFilter", msg);
    }

    public String getGameName() {
        return gameName;
    }

    public String getLatestEvent() {
        return latestEvent;
    }

    public HashMap<String, Object> getLatestProperties() {
        return latestProperties;
    }

    public int getModeDifficulty() {
        return modeDifficulty;
    }

    public int getModeLevel() {
        return modeLevel;
    }

    public String getModeName() {
        return modeName;
    }

    public String getVideoName() {
        return videoName;
    }

    /**
     * The setters overwrite state directly. The next start or mode_start may reset the mode and
     * level again.
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setModeLevel(int modeLevel) {
        this.modeLevel = modeLevel;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }
}

/*
 * Sends the ad reports' maps to the game server through the statistics hub (its server sink,
 * platform 1), and gives the game state the reports carry: the game, mode and level the game
 * last reported, and the scene of a slot.
 */
package manager;

import java.util.HashMap;
import java.util.Map;

import app.statistic.StatisticFilter;
import app.statistic.StatisticHelper;

public class EventReporter {
    private static final String EVENT = "ads_report";
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void reportEventSever(Map<String, Object> map) {
        StatisticHelper.onNewEvent(EVENT, new HashMap<>(map), 1);
    }

    /** The same, for reports that must not wait for the next batch. */
    public void reportEventSeverRealTime(Map<String, Object> map) {
        HashMap<String, Object> params = new HashMap<>(map);
        params.put("realtime", 1);
        StatisticHelper.onNewEvent(EVENT, params, 1);
    }

    public HashMap<String, Object> getGameParam() {
        HashMap<String, Object> map = new HashMap<>();
        StatisticFilter filter = StatisticFilter.getInstance();
        map.put("game_name", filter.getGameName());
        map.put("mode_name", filter.getModeName());
        map.put("mode_level", filter.getModeLevel());
        return map;
    }

    public HashMap<String, Object> getGameParam(String adzCode) {
        HashMap<String, Object> map = getGameParam();
        map.put("scene", AdScene.getInstance().getSceneAdzCode(adzCode));
        return map;
    }

    public HashMap<String, Object> getGameValueParam(String adzCode) {
        HashMap<String, Object> map = getGameParam(adzCode);
        map.put("mode_difficulty", StatisticFilter.getInstance().getModeDifficulty());
        return map;
    }
}

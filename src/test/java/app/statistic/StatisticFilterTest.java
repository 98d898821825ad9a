/*
 * The rules an event passes on its way to the sinks (StatisticHelper.onNewEvent): ratio sampling
 * of UI events, the ad-event filter, the online event filter of the own batcher, game counts and
 * the last event, attribution and platform routing, and a batch that fails to send.
 */
package app.statistic;

import static app.statistic.StatisticStartTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.newstatistic.StatisticBuffer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import app.common.AnalyticsFacade;
import app.common.Logger2;
import app.onlineconfig.OnlineConfigClient;
import config.ConfigProvider;
import server.GameServer;
import server.areas.OnlineConfigArea;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class StatisticFilterTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class: the online-config and batch tests post to it.
        GameServer.start();
    }

    @Before
    public void emptyBuffer() {
        // The tests read the app's log lines, so debug logging must be on.
        Logger2.DEBUG = true;
        // Drops events queued by earlier tests so queued() sees only this test's events.
        StatisticBuffer.getInstance().takeAll();
    }

    @After
    public void resetConfig() {
        // Clears the online params and the event filter so that one test's ratio or filter does
        // not hide events in the next.
        OnlineConfigArea.reset();
        EventFilterConfig.getInstance().parseEventFilter(null);
    }

    /** The queued platform-1 event of that name (its properties), or null. */
    private static JsonObject queued(String name) {
        List<String> events = StatisticBuffer.getInstance().takeAll();
        // Taking all and putting them back peeks at the buffer without consuming it, so later
        // checks in the same test still find the events.
        StatisticBuffer.getInstance().putBack(events);
        for (String event : events) {
            JsonObject json = JsonParser.parseString(event).getAsJsonObject();
            if (name.equals(json.get("event").getAsString())) {
                return json.getAsJsonObject("properties");
            }
        }
        return null;
    }

    /**
     * Reads alternating key/value arguments; an odd count makes the last key read past the array
     * and throw.
     */
    private static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void onlineConfig(String key, String value) throws Exception {
        OnlineConfigArea.PARAMS.put(key, value);
        // Waits first for a restart to go through, then for the provider to return the new value,
        // so the events that follow see it.
        assertTrue(AppRun.waitUntil(() -> OnlineConfigClient.instance().restartNewOnlineConfigImmediately(), 10000));
        assertTrue(AppRun.waitUntil(() -> value.equals(ConfigProvider.getConfigParams(key)), 10000));
    }

    @Test
    public void uiEventsAreSampledByTheUserRatio() throws Exception {
        int userRatio = StatisticFilter.getInstance().getUserRatio();
        assertTrue(userRatio >= 1 && userRatio <= 100);
        // The user's own ratio (1..100) as the setting keeps the user in. For example, a user
        // ratio of 37 is sampled with 37 and left out with 36.
        onlineConfig("UIAndElementRatio", String.valueOf(userRatio));
        AnalyticsFacade.onNewEvent("ui_open", map("ui", "shop"));
        assertEquals("shop", queued("ui_open").get("ui").getAsString());

        StatisticBuffer.getInstance().takeAll();
        onlineConfig("UIAndElementRatio", String.valueOf(userRatio - 1));
        AnalyticsFacade.onNewEvent("ui_close", map("ui", "shop"));
        assertNull("users above the ratio are left out", queued("ui_close"));

        // With 0 even a user ratio of 1 is above it.
        onlineConfig("GameBehaviorRatio", "0");
        AnalyticsFacade.onNewEvent("game_behavior", map("step", 1));
        assertNull("ratio 0 samples no one", queued("game_behavior"));
    }

    @Test
    public void adEventsAndOnlineFilteredEventsReachNoSink() {
        // Ad events are dropped even with att true, so neither the buffer nor the attribution sink
        // gets them.
        AnalyticsFacade.onNewEvent("api_ad", map("att", true, "ad", 1));
        AnalyticsFacade.onNewEvent("video_play", map("att", true, "ad", 2));
        assertNull(queued("api_ad"));
        assertNull(queued("video_play"));
        assertFalse(logged("FirebaseAnalyticsStandIn", "logEvent api_ad"));

        // The list is split on the full-width comma, as both names being dropped shows; shop_buy
        // is not named and still passes.
        EventFilterConfig.getInstance().parseEventFilter(new JsonPrimitive("shop_open，shop_close"));
        AnalyticsFacade.onNewEvent("shop_open");
        AnalyticsFacade.onNewEvent("shop_close");
        AnalyticsFacade.onNewEvent("shop_buy");
        assertNull(queued("shop_open"));
        assertNull(queued("shop_close"));
        assertTrue(queued("shop_buy") != null);
    }

    @Test
    public void gameCountsAndTheLastEventGoWithTheEvents() {
        // A fresh name per run makes its count start at 1, and getGameName then returns that name
        // for the second start.
        AnalyticsFacade.onNewEvent("start", map("game_name", "chess_" + System.nanoTime()));
        String game = StatisticFilter.getInstance().getGameName();
        AnalyticsFacade.onNewEvent("start", map("game_name", game));
        AnalyticsFacade.onNewEvent("game_start", map("game_name", game, "mode_name", "blitz", "mode_level", 4));
        List<String> events = StatisticBuffer.getInstance().takeAll();
        // The exact "start" match drops game_start, leaving the two start events in order, with
        // counts 1 and 2.
        events.removeIf(event -> !event.contains("\"event\":\"start\""));
        assertTrue(events.get(0).contains("\"total_count\":1"));
        assertTrue(events.get(1).contains("\"total_count\":2"));
        assertEquals(4, StatisticFilter.getInstance().getModeLevel());
        assertEquals(game, StatisticFilter.getInstance().getGameProperties().get("game_name"));

        AnalyticsFacade.onNewEvent("shop_open", map("shop", "gems"));
        AnalyticsFacade.onNewEvent("app_home");
        // Backgrounding queues app_background with the last event and its properties; app_home,
        // though later, does not become the last event.
        StatisticHelper.onAppEnterBackground(RuntimeEnvironment.getApplication());
        JsonObject background = queued("app_background");
        assertEquals("shop_open", background.get("last_event").getAsString());
        assertEquals("gems", background.get("shop").getAsString());
    }

    @Test
    public void jsonPropertiesKeepTheirNestedValues() {
        // Properties given as a JSON string keep their nested object and array, here sent to
        // platform 1.
        AnalyticsFacade.onNewEvent("shop_buy", "{\"item\":{\"id\":7},\"tags\":[\"gems\"]}", 1);
        JsonObject buy = queued("shop_buy");
        assertEquals(7, buy.getAsJsonObject("item").get("id").getAsInt());
        assertEquals("gems", buy.getAsJsonArray("tags").get(0).getAsString());
    }

    @Test
    public void attributionAndPlatformsChooseTheSinks() {
        AnalyticsFacade.onNewEvent("gift_open", map("att", true, "n", 1), 4);
        // Platforms 1 and 4 with att false: queued without the att key, and not sent to the
        // attribution sink.
        AnalyticsFacade.onNewEvent("gift_close", map("att", false, "n", 2), 1, 4);
        assertTrue(logged("FirebaseAnalyticsStandIn", "logEvent gift_open"));
        assertNull(queued("gift_open"));
        assertFalse("att false: no attribution sink", logged("FirebaseAnalyticsStandIn", "logEvent gift_close"));
        assertTrue(queued("gift_close").has("n"));
        assertFalse("att is not a property", queued("gift_close").has("att"));
    }

    @Test
    public void aBatchThatFailsIsKeptAndSentLater() throws Exception {
        EventBatcher.initSDK(RuntimeEnvironment.getApplication());
        AnalyticsFacade.onNewEvent("retry_me", map("n", 1), 1);
        // With the server down, the flush's post fails and the event must stay in the buffer.
        GameServer.stop();
        EventBatcher.flushEvents();
        assertTrue(AppRun.waitUntil(() -> logged("COM-EventBatcher", "batch failed"), 10000));
        assertTrue("kept after the failed post", queued("retry_me") != null);
        // After restarting, a second flush posts the kept event.
        GameServer.start();
        EventBatcher.flushEvents();
        assertTrue(AppRun.waitUntil(() -> StatisticStartTest.posted("retry_me", c -> true) != null, 10000));
    }
}

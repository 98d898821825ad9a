/*
 * Statistics jobs as the program's start runs them: the events of the start (app_open, the move to
 * the foreground) and a game event with attribution reach the own batcher (posted to the server
 * stand-in), AppsFlyer and Firebase; Bugly hears the APM events; the install referrer ends in its not-available path; online time ticks
 * and reports app_run and the level reached.
 */
package app.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import app.common.AnalyticsFacade;
import app.common.Logger2;
import server.GameServer;
import server.Received;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticStartTest {

    @BeforeClass
    public static void startServer() {
        GameServer.start();
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The first event of that name the batch endpoint received, or null. */
    static JsonObject posted(String name, Predicate<JsonObject> common) {
        List<Received> batches = GameServer.received("/StatisticServ/events");
        for (Received batch : batches) {
            for (JsonElement event : batch.json().getAsJsonArray("events")) {
                if (name.equals(event.getAsJsonObject().get("event").getAsString())
                        && common.test(batch.json().getAsJsonObject("common"))) {
                    return event.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void startEventsAndAGameEventReachEverySink() throws Exception {
        Logger2.DEBUG = true;
        // 55 s online before: the first 20-s tick passes the first level (1 minute).
        SharedPreferencesUtil.getInstance().setString(RuntimeEnvironment.getApplication(), "liveTime", "55");
        AppRun.launch();
        assertTrue(AppRun.waitUntil(() -> AppRun.top() instanceof GameActivity, 20000));

        assertTrue("app_open posted with the device properties",
                AppRun.waitUntil(() -> posted("app_open", c -> c.has("_brand") && c.has("_device_id")) != null, 10000));
        assertTrue("Bugly hears the app-open APM event", logged("BuglyStandIn", "active_event=app_open_apm"));
        assertTrue("the referrer ends in its not-available path",
                AppRun.waitUntil(() -> logged("GoogleInstallReferrerManager", "API not available"), 5000));

        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 3);
        params.put("att", true);
        AnalyticsFacade.onNewEvent("level_up", params);
        assertTrue("AppsFlyer", logged("AppsFlyerStandIn", "logEvent level_up {level=3}"));
        assertTrue("Firebase", logged("FirebaseAnalyticsStandIn", "logEvent level_up Bundle[{level=3}]"));
        EventBatcher.flushEvents();
        assertTrue("own batcher", AppRun.waitUntil(() -> posted("level_up", c -> true) != null, 10000));
        assertEquals(3, posted("level_up", c -> true).getAsJsonObject("properties").get("level").getAsInt());

        assertTrue("the first activity brings the app to the foreground", posted("app_foreground", c -> true) != null);
        assertTrue("online time ticks into the first level",
                AppRun.waitUntil(() -> logged("FirebaseAnalyticsStandIn", "logEvent app_run_level"), 30000));
        EventBatcher.flushEvents();
        assertTrue(AppRun.waitUntil(() -> posted("app_run", c -> true) != null
                && posted("app_run_level", c -> true) != null, 10000));
        assertEquals(1, posted("app_run_level", c -> true).getAsJsonObject("properties").get("level").getAsInt());
        assertTrue(Long.parseLong(SharedPreferencesUtil.getInstance().getString("liveTime", "0")) >= 60);
    }
}

/*
 * Online config against the game server's stand-in: the launch fetches and caches it, a failed
 * request is retried by the scheduler, and a second start reads the cache while the server is
 * down. A "second start" builds a new OnlineConfigClient over the prefs and files the first left.
 */
package remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.common.OnlineConfig;
import com.common.tasks.OnlineConfigTask;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import app.onlineconfig.OnlineConfigClient;
import server.GameServer;
import server.Received;
import server.areas.OnlineConfigArea;
import testsupport.AppRun;

/**
 * NAME_ASCENDING fixes the order launch_, retry_, second_, so the launch test runs first against
 * the state startServer leaves.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineConfigTest {
    /**
     * Endpoint the client posts its config request to; the tests read their requests back from
     * GameServer under this path.
     */
    private static final String PATH = "/RemoteConfigServ/getParams";

    @BeforeClass
    public static void startServer() throws Exception {
        // Reset before the two entries are put, so the server's answer holds the entries put here.
        OnlineConfigArea.reset();
        OnlineConfigArea.PARAMS.put("greeting", "hello from the server");
        // Served as an OSS file rather than a param, yet the launch test reads it through
        // getOnlineConfigParams, so both sources end up in the same lookup.
        OnlineConfigArea.OSS_FILES.put("nds_event_filter", "evt_a,evt_b");
        GameServer.start();
        newStart();
    }

    /**
     * Two tests stop the server, so it is started again after each test and the next one does not
     * begin with it down.
     */
    @After
    public void serverUp() {
        GameServer.start();
    }

    @Test
    public void launch_fetchesConfigAndCachesIt() throws Exception {
        // The wait passes once the fetched greeting is readable through OnlineConfig; up to 20
        // seconds are allowed for the launch's fetch.
        assertTrue(AppRun.waitUntil(() -> "hello from the server".equals(OnlineConfig.getOnlineConfigParams("greeting")), 20000));
        Received request = GameServer.received(PATH).get(0);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.json().get("_pkg").getAsString());
        assertEquals("evt_a,evt_b", OnlineConfig.getOnlineConfigParams("nds_event_filter"));
        Context app = RuntimeEnvironment.getApplication();
        // The raw JSON is cached in the onlineSp2 preferences under onlineJson2, and the OSS files
        // in RCFOSSConfigMapper. These are what a second start reads.
        assertTrue(app.getSharedPreferences("onlineSp2", 0).getString("onlineJson2", "").contains("hello from the server"));
        assertTrue(new File(app.getFilesDir(), "RCFOSSConfigMapper").exists());
        // A positive value shows the server's time from the response was recorded as well.
        assertTrue(config.ConfigProvider.getDynamicServerTime() > 0);
    }

    @Test
    public void retry_failedRequestIsRetriedUntilTheServerAnswers() throws Exception {
        GameServer.stop();
        // With the server down, the fresh client's task cannot fetch. The one second of run time
        // lets the attempt fail, and the empty string shows no value is served yet.
        newStart();
        new OnlineConfigTask().run();
        AppRun.runFor(1000);
        assertEquals("", OnlineConfig.getOnlineConfigParams("greeting"));
        // Cleared so the count below holds only requests made after the restart. Exactly one means
        // the scheduled retry succeeded once, without repeated requests.
        GameServer.clearReceived();
        GameServer.start();
        assertTrue(AppRun.waitUntil(() -> "hello from the server".equals(OnlineConfig.getOnlineConfigParams("greeting")), 20000));
        assertEquals(1, GameServer.received(PATH).size());
    }

    @Test
    public void second_startReadsTheCacheWhileTheServerIsDown() throws Exception {
        // This test fills the cache itself first, instead of relying on files from an earlier
        // test.
        newStart();
        new OnlineConfigTask().run();
        assertTrue(AppRun.waitUntil(() -> "hello from the server".equals(OnlineConfig.getOnlineConfigParams("greeting")), 20000));
        GameServer.stop();
        // Second start with the server down. The greeting and the OSS entry are read at once, with
        // no wait, so they come from what the first client cached.
        newStart();
        new OnlineConfigTask().run();
        assertEquals("hello from the server", OnlineConfig.getOnlineConfigParams("greeting"));
        assertEquals("evt_a,evt_b", OnlineConfig.getOnlineConfigParams("nds_event_filter"));
        AppRun.runFor(1000);
        // Even after a second for the failed fetch to end, the flag stays false: reading the cache
        // does not count as loading the config at launch.
        assertFalse(OnlineConfigClient.instance().getHasLoadedOnlineConfigAtLaunch());
    }

    /** Drops the client, as a new process would start without it. */
    private static void newStart() throws Exception {
        // Reflection clears the private static field, so the next OnlineConfigClient.instance()
        // builds a new client over the prefs and files already written.
        Field instance = OnlineConfigClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}

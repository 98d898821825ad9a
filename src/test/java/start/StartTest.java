/*
 * The start: from the launcher the welcome tasks run in order and open the game, with the LAUNCH
 * and RESUME projects run on the way (each of their tasks doing its job) and GAME at the game's
 * first scene; and the welcome countdown's limit, after which the welcome screen gives up waiting
 * for its init.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.game.GameActivity;
import com.common.route.WelcomeActRoute;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.common.EventTimeTracker;
import app.welcome.WelcomeAct;
import app.welcome.WelcomeActHelper;
import app.welcome.WelcomeActHelperFactory;
import app.welcome.WelcomeView;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** The SDK's debug log is on from the Application's start: the tasks' jobs show in it. */
    @BeforeClass
    public static void debugLog() {
        ShadowLog.setLoggable("COM", android.util.Log.DEBUG);
    }

    @Test
    public void theLauncherRunsTheWelcomeTasksInOrderAndOpensTheGame() throws Exception {
        AppRun.launch();
        assertTrue(AppRun.waitUntil(() -> AppRun.top() instanceof GameActivity, AppRun.WAIT_MILLIS));
        // The GAME project finishes at the game's first scene, so once this line is logged, all
        // the welcome entries are in the log.
        assertTrue(AppRun.waitUntil(() -> logged("【GAME】all tasks finished") >= 0, AppRun.WAIT_MILLIS));
        List<Integer> order = new ArrayList<>();
        // The welcome tasks in their required order; logged gives each one's first index in the
        // log, or -1.
        for (String task : new String[]{"START_LAYOUT", "JNI_LOAD", "DO_CONFIG", "PAY_AGREE", "ADS_AGREE", "WELCOME_HELPER", "ENTER_GAME"}) {
            order.add(logged("【WELCOME】finish 【" + task + "】"));
        }
        for (int i = 1; i < order.size(); i++) {
            // Each pair needs the earlier entry found and the later index greater. That also
            // proves the later entry was found, since a found index is at least 0 and only -1
            // means missing.
            assertTrue("welcome task " + i + " after the one before", order.get(i - 1) >= 0 && order.get(i) > order.get(i - 1));
        }
        // LAUNCH and RESUME only need to have finished; where they fall against the welcome tasks
        // is not checked.
        assertTrue(logged("【LAUNCH】all tasks finished") >= 0);
        assertTrue(logged("【RESUME】all tasks finished") >= 0);
    }

    @Test
    public void theLaunchAndResumeTasksEachDoTheirJob() throws Exception {
        AppRun.launch();
        assertTrue(AppRun.waitUntil(() -> logged("【RESUME】all tasks finished") >= 0, AppRun.WAIT_MILLIS));
        // Each check looks for a line written on the path this environment takes, for example the
        // switch closed, GAID not available, no OAID SDK.
        assertTrue("the ANR monitor decides from its switches", logged("Current fetched Anr monitor switcher close") >= 0);
        assertTrue("the launch is stamped", EventTimeTracker.getInstance().getNowTimeDiffFromEvent("app_open") != null);
        assertTrue("GAID takes its not-available path", logged("gaid not available") >= 0);
        assertTrue("device performance is collected and reported", logged("device performance {") >= 0);
        assertTrue("MIIT ids: no OAID SDK in this build", logged("OAID stays empty") >= 0);
        assertTrue("Firebase remote config is asked", logged("fetchAndActivate") >= 0);
        // The hook may succeed or fail here; either message shows it was tried.
        assertTrue("the QueuedWork hook is tried", logged("hook finish") >= 0 || logged("hook fail") >= 0);
    }

    @Test
    public void theWelcomeCountdownGivesUpAfterEightSeconds() throws Exception {
        // Single-element array so the anonymous view can store the state the helper sets and
        // return it.
        int[] state = {WelcomeAct.WELCOME_ACT_INIT_NORMAL_STATE};
        WelcomeView view = new WelcomeView() {
            public void updateInitReadyState(int readyState) {
                state[0] = readyState;
            }

            public int getWelcomeActInitReadyState() {
                return state[0];
            }

            // Left empty, so the init never reports ready and the countdown has to run out.
            public void notifyInitTask() {
            }

            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        };
        List<String> outcome = new ArrayList<>();
        // The helper is attached to this view instead of a WelcomeAct, so only the countdown and
        // its outcome are exercised.
        WelcomeActHelper helper = WelcomeActHelperFactory.create();
        helper.attach(view);
        helper.setListener(new WelcomeActRoute.WelcomeActCompleteInterface() {
            public void onSuccess() {
                outcome.add("success");
            }

            public void onFail() {
                outcome.add("fail");
            }
        });
        helper.startCountDown();
        // At seven seconds no outcome is expected yet. The next wait gives up to three more
        // seconds, which covers the give-up at eight.
        AppRun.runFor(7000);
        assertTrue("still counting at 7 s", outcome.isEmpty());
        assertTrue(AppRun.waitUntil(() -> !outcome.isEmpty(), 3000));
        assertEquals(List.of("fail"), outcome);
        // realCostTime records the full eight seconds, and the view is told the init failed.
        assertEquals(8000, helper.realCostTime);
        assertEquals(WelcomeAct.WELCOME_ACT_INIT_FAIL_STATE, state[0]);
    }

    /**
     * Returns the index of the first log entry whose message contains text, or -1, so comparing
     * indices gives the order of logging. Entries with a null message are skipped.
     */
    private static int logged(String text) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).msg != null && logs.get(i).msg.contains(text)) {
                return i;
            }
        }
        return -1;
    }
}

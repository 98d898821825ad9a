/*
 * Infrastructure jobs, each from the program's start (launcher to game) and then called as the game
 * or the start tasks call them: cloud archive, AIGC request, in-app message, thread sampling,
 * bug-fix hooks, app info, and the two custom views (PNGs under target/screens/).
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.app.ui.widget.LetterIndexView;
import com.common.common.act.v2.ActivityHolder;
import com.common.game.GameActivity;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.gson.JsonObject;
import com.view.ProcessView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import aigc.AigcHelper;
import app.common.Logger2;
import app.common.PrefsStore;
import app.gameres.AppLoginCallback;
import app.fenrirex.FenriRexHelper;
import app.user.UserAppHelper;
import app.welbevia.WelbeViaHelper;
import bugfix.SystemHandlerHook;
import config.ConfigProvider;
import server.GameServer;
import server.areas.InfraArea;
import server.areas.OnlineConfigArea;
import testsupport.AppRun;
import threads.NamedRunnable;
import threads.ThreadManager;

/**
 * Each test starts from its own launch in startGame, so every test body begins with the game
 * activity on top and the start tasks already run; tests that count server requests or archives
 * clear that shared static state first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfraJobsTest {
    /**
     * Timeout in milliseconds handed to each AppRun.waitUntil call, here 20 s per awaited step,
     * not per test.
     */
    private static final long WAIT = 20000;

    /**
     * Runs once for the class: the server is up before any launch sends requests, and debug lines
     * under the "COM" tag are recorded so logged() can find them.
     */
    @BeforeClass
    public static void logs() {
        ShadowLog.setLoggable("COM", Log.DEBUG);
        GameServer.start();
    }

    /**
     * The activity found on top after the launch; tests use it as the Context and put it back into
     * ActivityHolder after clearing it.
     */
    private Activity game;

    @Before
    public void startGame() throws Exception {
        Logger2.DEBUG = true; // ShadowLog forgets the loggable tag between tests
        // Put before the launch so the config the start fetches can carry the rate;
        // sampledPoolTasksReachTheThreadInfoEvent waits until ConfigProvider returns it.
        OnlineConfigArea.PARAMS.put("cmwm_samplingrate", "1");
        SystemHandlerHook.hooked = false; // the hook goes once a process; each test starts a new ActivityThread
        AppRun.launch();
        // If the game never reaches the top within WAIT, the test stops here and game stays unset.
        assertTrue("the start opens the game", AppRun.waitUntil(() -> AppRun.top() instanceof GameActivity, WAIT));
        game = AppRun.top();
    }

    /**
     * Scans every recorded log item of any tag for a substring; String.valueOf turns a null
     * message into "null" instead of throwing. Since it sees all logs of the run, a negative check
     * only holds if nothing earlier logged the text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (String.valueOf(item.msg).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cloudArchiveSavesReadsAndDeletes() throws Exception {
        // Emptying both lets get(0) below be this test's save request and makes the final isEmpty
        // check depend only on this slot.
        InfraArea.ARCHIVES.clear();
        GameServer.clearReceived();
        List<String> results = new ArrayList<>();
        // All three callbacks append to one list, and each wait on its size makes save, get and
        // delete run one after another.
        FenriRexHelper.saveGameInfo("slot1", "{\"level\":7}", (code, msg, key) -> results.add("save " + code));
        assertTrue(AppRun.waitUntil(() -> results.size() == 1, WAIT));
        // The value and the app key both go under the emptied hidden key "", so the key overwrites
        // the value: the server keeps, and serves back, what the request carried under "".
        JsonObject sent = GameServer.received("/FenriRexServ/device/reportData").get(0).formJson("ENCODE_DATA");
        assertEquals(List.of(sent.get("").getAsString()), List.copyOf(InfraArea.ARCHIVES.values()));
        FenriRexHelper.getGameSaveInfo("slot1", (code, msg, key, data) -> results.add("get " + code + " " + msg + ":" + data));
        assertTrue(AppRun.waitUntil(() -> results.size() == 2, WAIT));
        FenriRexHelper.deleteGameInfo("slot1", (code, msg, key) -> results.add("delete " + code));
        assertTrue(AppRun.waitUntil(() -> results.size() == 3, WAIT));
        assertTrue(InfraArea.ARCHIVES.isEmpty());
        // Code 1 is the success answer of all three calls; the get answer must carry back exactly
        // what the save request sent.
        assertEquals(List.of("save 1", "get 1 get cloud archive success:" + sent.get("").getAsString(), "delete 1"), results);
    }

    @Test
    public void aigcRequestAnswersTheCallerAndRefusesWithoutKey() throws Exception {
        List<String> results = new ArrayList<>();
        AigcHelper.ResultCallback callback = new AigcHelper.ResultCallback() {
            public void onFail(String message) {
                results.add("fail " + message);
            }

            public void onSuccess(String result) {
                results.add("ok " + result);
            }
        };
        // With a key and a JSON body the caller hears onSuccess, and the result must echo the
        // model argument and an inputType of text.
        AigcHelper.sendRequest("key-1", "secret", "0", "gpt-4", "", "{\"q\":\"hello\"}", callback);
        assertTrue(AppRun.waitUntil(() -> results.size() == 1, WAIT));
        assertTrue(results.get(0), results.get(0).startsWith("ok ") && results.get(0).contains("\"model\":\"gpt-4\"")
                && results.get(0).contains("\"inputType\":\"text\""));
        // An empty first argument, with null model and null fifth argument, must reach onFail
        // instead.
        AigcHelper.sendRequest("", "secret", "0", null, null, "{}", callback);
        assertTrue(AppRun.waitUntil(() -> results.size() == 2, WAIT));
        assertTrue(results.get(1), results.get(1).startsWith("fail "));
    }

    @Test
    public void inAppMessageShowsForItsEventUnlessClosed() throws Exception {
        // Maps the event name to the campaign id that the shown-message log must name once the
        // event fires.
        FirebaseInAppMessaging.CAMPAIGNS.put("level_up", "spring_sale");
        WelbeViaHelper.initWelbeVia();
        WelbeViaHelper.registerFIAMListener();
        // With the open state false, triggering the event must log no shown message.
        WelbeViaHelper.setWelbeViaOpenState(false);
        WelbeViaHelper.triggerEvent("level_up");
        assertTrue("closed: nothing shown", !logged("in-app message shown"));
        WelbeViaHelper.setWelbeViaOpenState(true);
        WelbeViaHelper.triggerEvent("level_up");
        // After reopening, the same event shows the campaign and logs an impression event.
        assertTrue(logged("in-app message shown: spring_sale"));
        assertTrue(logged("fiam_impression"));
    }

    @Test
    public void sampledPoolTasksReachTheThreadInfoEvent() throws Exception {
        // initThreadMonitor reads the rate when called, so it runs only after the online config
        // carries the value put in startGame.
        assertTrue(AppRun.waitUntil(() -> "1".equals(ConfigProvider.getConfigParams("cmwm_samplingrate")), WAIT));
        // The next start samples: its thread monitor reads the rate now in the config.
        Method initThreadMonitor = UserAppHelper.class.getDeclaredMethod("initThreadMonitor");
        initThreadMonitor.setAccessible(true);
        initThreadMonitor.invoke(UserAppHelper.getInstance());
        AtomicBoolean ran = new AtomicBoolean();
        // The task sleeps 20 ms so it has a measurable run time; its name is what the uploaded
        // thread info must contain.
        ThreadManager.runCache(new NamedRunnable("infra_task") {
            public void execute() {
                SystemClock.sleep(20);
                ran.set(true);
            }
        });
        assertTrue(AppRun.waitUntil(ran::get, WAIT));
        AppRun.runFor(200);
        // The upload is triggered directly, and the check needs both the event name and the task
        // name in the logs.
        ThreadManager.uploadThreadInfo();
        assertTrue(AppRun.waitUntil(() -> logged("cmwm_thread_info") && logged("infra_task"), WAIT));
    }

    @Test
    public void bugFixHooksInstallOrSayWhyNot() throws Exception {
        // Each message is logged by a hook installed during the launch; the last one is the hook's
        // refusal, which states its reason and the version number.
        assertTrue("BackgroundStartFix saw the game open", logged("onActivityResumed : GameAct, alreadyStartGameAct : true"));
        assertTrue("SystemHandlerHook", logged("ProxyHandlerCallBack"));
        assertTrue("QueuedWorkZendeLio", logged("hook finish"));
        assertTrue("SizeReportHook", logged("hook IATM not match version(35)"));
    }

    @Test
    public void appInfoIsRecordedAtStart() throws Exception {
        // The start records the version name "2.628" as the install version, and the version query
        // answers the same value.
        assertEquals("install version recorded", "2.628", UserAppHelper.getSharePrefParamValue("user_installVersion", ""));
        assertEquals("2.628", UserAppHelper.getVersionNameOrg(game));
        assertTrue(UserAppHelper.getAppChannel(), UserAppHelper.getAppChannel().startsWith("google"));
        // The game's prefs from the older key-value store are still read.
        game.getSharedPreferences("mmkv", Context.MODE_PRIVATE).edit().putInt("Cocos2dxPrefsFile_user_firstPlayTime", 42).commit();
        assertEquals(42, PrefsStore.getInstance(game).getIntValue("user_firstPlayTime", 0));
    }

    @Test
    public void installVersionQueryWithoutTheGameInFrontAnswersNo() throws Exception {
        // An empty holder means no game in front; finally puts the game back so later code in the
        // run still finds an activity.
        ActivityHolder.getInstance().setActivity(null);
        try {
            assertFalse(AppLoginCallback.isInstallVersion());
        } finally {
            ActivityHolder.getInstance().setActivity(game);
        }
    }

    @Test
    public void customViewsDraw() throws Exception {
        // The letter index gets a 120 px wide strip at full height; the progress view is set to 64
        // before drawing.
        LinearLayout host = new LinearLayout(game);
        LetterIndexView letters = new LetterIndexView(game);
        ProcessView progress = new ProcessView(game);
        progress.setProgress(64, false);
        host.addView(letters, new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.MATCH_PARENT));
        host.addView(progress);
        List<String> touched = new ArrayList<>();
        letters.setOnTouchingLetterChangedListener(touched::add);
        System.out.println("== views -> " + AppRun.savePng(host, "f1_custom_views"));
        // y = height × 6.5 / 26 lies in the middle of the seventh of 26 equal bands, index 6
        // counting A as 0, which is "G". savePng runs first so the view has a height; at zero
        // height the touch would land at y = 0.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, letters.getHeight() * 6.5f / 26, 0));
        assertEquals(List.of("G"), touched);
        System.out.println("== letter G -> " + AppRun.savePng(host, "f1_letter_index_touched"));
    }
}

/*
 * Starts the app for an ads test and waits until the game runs with its ad slots set up. The ads
 * singletons outlive an app start within one test JVM, so they start afresh here, as in a new
 * process; the network stand-ins go back to their defaults. The game server's stand-in (the bid
 * server) runs.
 */
package ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.game.GameActivity;

import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import app.ads.AdsManager;
import app.common.Logger2;
import app.config.AdConfigManager;
import manager.AdManager;
import server.GameServer;
import standin.AdNetworkStandIn;
import testsupport.AppRun;

final class AdsRun {
    private AdsRun() {
    }

    static AdsManager start() throws Exception {
        GameServer.start();
        clear(AdsManager.class, "instance");
        clear(AdManager.class, "instance");
        Field loaded = AdConfigManager.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(AdConfigManager.getInstance(), false);
        AdNetworkStandIn.reset();
        GameActivity.received.clear();
        Logger2.DEBUG = true;
        AppRun.launch();
        assertTrue("the game starts", AppRun.waitUntil(() -> AppRun.top() instanceof GameActivity, 20000));
        assertTrue("the game's slots are set up", AppRun.waitUntil(() -> ads().mIntersController != null, 5000));
        return ads();
    }

    static AdsManager ads() {
        return (AdsManager) AdsManager.getInstance();
    }

    /** Lets the app's clock run on by ms at once. */
    static void skip(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean gameReceived(String prefix) {
        synchronized (GameActivity.received) {
            for (String line : GameActivity.received) {
                if (line.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The controller of the game activity AppRun started. */
    static ActivityController<?> gameController() {
        return AppRun.controller(AppRun.top());
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}

/*
 * Steps the service tests share: start the app on this machine's game server and wait for the
 * game.
 */
package a11;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.common.game.GameActivity;



import server.GameServer;
import server.areas.ServicesArea;
import testsupport.AppRun;

final class A11Run {
    static final long WAIT = 20000;

    private A11Run() {
    }

    static Activity startGame() throws Exception {
        GameServer.start();
        ServicesArea.reset();
        AppRun.launch();
        assertTrue("the start opens the game", AppRun.waitUntil(() -> AppRun.top() instanceof GameActivity, WAIT));
        AppRun.runFor(500);
        GameActivity.received.clear();
        GameServer.clearReceived();
        return AppRun.top();
    }
}

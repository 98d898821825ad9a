/*
 * The program's start under Robolectric, as Android runs it: the Application from the manifest,
 * then the manifest's launcher activity, then whatever that opens. It prints the program's log,
 * saves a PNG of each screen it shows under target/screens/, and checks that the start ends in
 * the game activity. The README's start command runs this class.
 */
package start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.common.game.GameActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @BeforeClass
    public static void printTheLog() {
        ShadowLog.stream = System.out;
        ShadowLog.setLoggable("COM", Log.DEBUG);
    }

    @Test
    public void startsAndOpensTheGame() throws Exception {
        Activity welcome = AppRun.launch();
        AppRun.runFor(500);
        System.out.println("== screen: " + welcome.getClass().getName() + " -> " + AppRun.savePng(welcome, "welcome"));
        assertTrue("the start opens the game", AppRun.waitUntil(() -> AppRun.top() instanceof GameActivity, 20000));
        AppRun.runFor(1000);
        Activity game = AppRun.top();
        System.out.println("== screen: " + game.getClass().getName() + " -> " + AppRun.savePng(game, "game"));
        System.out.println("== the game received: " + GameActivity.received);
    }
}

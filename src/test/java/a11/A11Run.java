/*
 * Steps the service tests share: start the app on this machine's game server and wait for the
 * game, wait for what the game hears, find the dialog in front, answer a permission request as the
 * system does, and save a bitmap as a PNG.
 */
package a11;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.common.game.GameActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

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

    /** Waits for the game to hear an event whose text starts with the given one and holds the rest. */
    static String heard(String start, String... holding) throws Exception {
        String[] found = new String[1];
        AppRun.waitUntil(() -> {
            synchronized (GameActivity.received) {
                for (String event : GameActivity.received) {
                    boolean all = event.startsWith(start);
                    for (String part : holding) {
                        all &= event.contains(part);
                    }
                    if (all) {
                        found[0] = event;
                        return true;
                    }
                }
            }
            return false;
        }, WAIT);
        return found[0];
    }

    /** Waits for a shown dialog of the given type in front. */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        assertTrue("a " + type.getSimpleName() + " shows", AppRun.waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), WAIT));
        return (T) ShadowDialog.getLatestDialog();
    }

    /** Answers the activity's permission request as the system's permission screen does. */
    static void answerPermissions(Activity activity, int requestCode, String[] permissions, int result) throws Exception {
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, requestCode, answer);
    }

    static File savePng(Bitmap bitmap, String name) throws Exception {
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

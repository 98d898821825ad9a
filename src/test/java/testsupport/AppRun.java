/*
 * Runs the app under Robolectric the way Android does: the Application (from the manifest) is
 * already created by Robolectric; launch() starts the manifest's launcher activity and then every
 * activity the app starts, pumping the main looper in step with real time so that timers, worker
 * threads and delayed posts all advance. Also the steps a test takes as the game or the user: wait
 * for what the game hears or for a dialog, answer a permission request, save what shows as a PNG.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.common.game.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class AppRun {
    private static final long STEP_MILLIS = 50;
    /** How long the steps below wait for the app, in milliseconds. */
    public static final long WAIT_MILLIS = 20000;
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    private AppRun() {
    }

    /** Starts the launcher activity of the manifest and follows the activities it opens. */
    public static Activity launch() throws Exception {
        controllers.clear();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(pkg, found.get(0).activityInfo.name);
        open(main);
        return top();
    }

    /** Pumps the app until the condition holds or the time (in milliseconds) runs out. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    /** Pumps the app for the given time. */
    public static void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** The activity in front, or null. */
    public static Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity act = controllers.get(i).get();
            if (!act.isFinishing() && !act.isDestroyed()) {
                return act;
            }
        }
        return null;
    }

    /** The controller Robolectric drives the given activity with (to send it to the back, say). */
    public static ActivityController<? extends Activity> controller(Activity act) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == act) {
                return controller;
            }
        }
        throw new IllegalArgumentException("not started by AppRun: " + act);
    }

    /** Saves what the activity shows (its whole window) as target/screens/NAME.png. */
    public static File savePng(Activity act, String name) throws Exception {
        return savePng(act.getWindow().getDecorView(), name);
    }

    /** Lays out the view at phone size, draws it and saves it as target/screens/NAME.png. */
    public static File savePng(View view, String name) throws Exception {
        int width = 720;
        int height = 1280;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return savePng(bitmap, name);
    }

    private static void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        followStartedActivities();
        Thread.sleep(STEP_MILLIS);
    }

    @SuppressWarnings("unchecked")
    private static void open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        controller.setup();
    }

    private static void followStartedActivities() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("[AppRun] the system would handle: " + next);
                continue;
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
                Activity act = controller.get();
                if (act.isFinishing() && !act.isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
            open(next);
        }
    }

    /** Waits for the game to hear an event whose text starts with the given one and holds the rest. */
    public static String heard(String start, String... holding) throws Exception {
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
        }, WAIT_MILLIS);
        return found[0];
    }

    /** Waits for a shown dialog of the given type in front. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        assertTrue("a " + type.getSimpleName() + " shows", AppRun.waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), WAIT_MILLIS));
        return (T) ShadowDialog.getLatestDialog();
    }

    /** Answers the activity's permission request as the system's permission screen does. */
    public static void answerPermissions(Activity activity, int requestCode, String[] permissions, int result) throws Exception {
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, requestCode, answer);
    }

    public static File savePng(Bitmap bitmap, String name) throws Exception {
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

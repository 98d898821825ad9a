/*
 * Runs the app under Robolectric the way Android does: the Application (from the manifest) is
 * already created by Robolectric; launch() starts the manifest's launcher activity and then every
 * activity the app starts, pumping the main looper in step with real time so that timers, worker
 * threads and delayed posts all advance. Also saves what an activity shows as a PNG.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class AppRun {
    private static final long STEP_MILLIS = 50;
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
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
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
}

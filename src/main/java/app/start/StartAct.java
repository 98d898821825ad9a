/*
 * The start (welcome) activity's base. It is both the start template and, for the welcome tasks,
 * the template whose activity shows the welcome screen. On creation it stamps the start time and,
 * where no privacy dialog must come first (outside China), runs the post-privacy init. On its
 * first run it starts the welcome task project, which ends by opening the game.
 */
package app.start;

import android.os.Bundle;

import com.common.common.UserApp;
import com.common.common.act.BaseAct;
import com.common.common.utils.LocationUtils;
import com.common.tasker.TaskProject;
import com.common.tasker.TaskProjectScheduler;
import com.common.tasker.TaskerTask;
import com.common.tasks.AdsAgreeTask;
import com.common.tasks.DoConfigTask;
import com.common.tasks.EnterConfirmPageTask;
import com.common.tasks.EnterGameTask;
import com.common.tasks.JniLoadTask;
import com.common.tasks.PayAgreeTask;
import com.common.tasks.PrivacyTask;
import com.common.tasks.StartLayoutTask;
import com.common.tasks.WelcomeHelperTask;

import app.common.EventTimeTracker;
import app.user.UserAppHelper;
import template.GameTemplate;
import template.StartTemplate;

public class StartAct extends BaseAct implements StartTemplate, GameTemplate {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTimeTracker.getInstance().setTrackTime("start_act", System.currentTimeMillis());
        if (!LocationUtils.isLocalConfigInChina()) {
            UserApp.curApp().initAfterPrivacy();
        }
    }

    @Override
    public void onStartRun() {
        super.onStartRun();
        TaskProject.Builder builder = new TaskProject.Builder().setProjectName("WELCOME");
        TaskerTask previous = named(new StartLayoutTask(), "START_LAYOUT");
        builder.add(previous);
        if (LocationUtils.isLocalConfigInChina()) {
            previous = chain(builder, previous, named(new PrivacyTask(), "PRIVACY"));
            previous = chain(builder, previous, named(new EnterConfirmPageTask(), "ENTER_CONFIRM_PAGE"));
        }
        previous = chain(builder, previous, named(new JniLoadTask(), "JNI_LOAD"));
        previous = chain(builder, previous, named(new DoConfigTask(), "DO_CONFIG"));
        previous = chain(builder, previous, named(new PayAgreeTask(), "PAY_AGREE"));
        previous = chain(builder, previous, named(new AdsAgreeTask(), "ADS_AGREE"));
        previous = chain(builder, previous, named(new WelcomeHelperTask(), "WELCOME_HELPER"));
        chain(builder, previous, named(new EnterGameTask(), "ENTER_GAME"));
        TaskProjectScheduler.getInstance(this).addProject(builder.create(), 1);
        TaskProjectScheduler.getInstance(this).start();
    }

    /** Records the launching intent, so a push that opened the app reaches the game. */
    public void notifyPushAction() {
        UserAppHelper.setGlobeIntent(getIntent());
    }

    private static TaskerTask named(TaskerTask task, String name) {
        task.setName(name);
        return task;
    }

    private static TaskerTask chain(TaskProject.Builder builder, TaskerTask previous, TaskerTask next) {
        builder.add(next).after(previous);
        return next;
    }
}

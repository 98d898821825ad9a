/*
 * The rules the start-up runs on: the task framework's ordering, waiting and skipping, and the
 * first-scene interceptor chain's order and stop.
 */
package tasker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.tasker.BaseTask;
import com.common.tasker.ProjectListener;
import com.common.tasker.TaskProject;
import com.common.tasker.TaskProjectScheduler;
import com.common.tasker.TaskerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import chain.InterceptableTask;
import interceptor.Interceptor;

@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {
    /**
     * Shared by the tasks, the listener and the interceptors, so one list records the exact order
     * of runs, skips and finishes.
     */
    private final List<String> log = new ArrayList<>();

    /**
     * When canRun is false the framework calls notifyNotRunConditionMakeEffect instead of run.
     * When waits is true, the task's successors wait for notifyWaitFinish.
     */
    private TaskerTask task(String name, boolean canRun, boolean waits) {
        TaskerTask task = new BaseTask() {
            @Override
            public void run() {
                // mName is BaseTask's field, set by setName below.
                log.add("run " + mName);
            }

            @Override
            public boolean getCanRunCondition() {
                return canRun;
            }

            @Override
            public void notifyNotRunConditionMakeEffect() {
                log.add("skip " + mName);
            }

            @Override
            public boolean waitForNotifyFinish() {
                return waits;
            }
        };
        task.setName(name);
        return task;
    }

    private void start(TaskProject.Builder builder) {
        builder.setOnProjectExecuteListener(new ProjectListener() {
            @Override
            public void onProjectStart() {
            }

            @Override
            public void onProjectFinish() {
                log.add("project finished");
            }

            @Override
            public void onTaskFinish(String name) {
                log.add("finish " + name);
            }
        });
        // The project is added with 1 as the second argument and the scheduler is started. Idling
        // the main looper then runs every posted step, so the log is complete when start returns,
        // unless a task is waiting.
        TaskProjectScheduler.getInstance(RuntimeEnvironment.getApplication()).addProject(builder.create(), 1);
        TaskProjectScheduler.getInstance(RuntimeEnvironment.getApplication()).start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void afterOrdersTasksWhateverTheOrderTheyWereAdded() {
        TaskerTask first = task("first", true, false);
        TaskerTask second = task("second", true, false);
        // second is added first, yet after(first) makes first run before it: the running order
        // comes from after, not from the order of add.
        start(new TaskProject.Builder().add(second).after(first));
        assertEquals(List.of("run first", "finish first", "run second", "finish second", "project finished"), log);
    }

    @Test
    public void aWaitingTaskHoldsItsSuccessorsUntilNotified() {
        TaskerTask waiting = task("waiting", true, true);
        TaskerTask next = task("next", true, false);
        // after(waiting) applies to next, the task added last.
        start(new TaskProject.Builder().add(waiting).add(next).after(waiting));
        // Only the run is logged: the waiting task's finish, and everything after it, is held
        // until it is notified.
        assertEquals(List.of("run waiting"), log);
        waiting.notifyWaitFinish();
        // The continuation is posted to the main looper, so the looper is idled again before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("run waiting", "finish waiting", "run next", "finish next", "project finished"), log);
    }

    @Test
    public void aTaskThatMayNotRunIsSkippedAndCountsAsFinished() {
        TaskerTask skipped = task("skipped", false, true);
        start(new TaskProject.Builder().add(task("next", true, false)).after(skipped));
        // skipped is named only in after, yet it is handled first. Although it would wait, being
        // skipped reports it finished at once, and then next runs.
        assertEquals(List.of("skip skipped", "finish skipped", "run next", "finish next", "project finished"), log);
    }

    @Test
    public void interceptorsRunInOrderAndOneThatDoesNotGoOnStopsTheChain() {
        Interceptor goesOn = chain -> {
            log.add("goes on");
            chain.process();
        };
        // stops never calls chain.process(), so the third interceptor never runs and "goes on" is
        // logged only once.
        Interceptor stops = chain -> log.add("stops");
        new InterceptableTask.Builder().addInterceptor(goesOn).addInterceptor(stops).addInterceptor(goesOn)
                .build().process();
        assertEquals(List.of("goes on", "stops"), log);
    }
}

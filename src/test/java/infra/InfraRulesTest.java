/*
 * Rules the infra jobs rest on: a full io pool hands work to the cache pool (even before that pool
 * exists), a full cache pool runs the task on the caller's thread, and clearing the saved global
 * parameters does not bring them back.
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.user.UserAppHelper;
import threads.NamedRunnable;
import threads.ThreadPoolManager;

@RunWith(RobolectricTestRunner.class)
public class InfraRulesTest {

    /** A task that holds its pool thread until the latch is released. */
    private static NamedRunnable blocker(int i, CountDownLatch release) {
        return new NamedRunnable("blocker" + i) {
            public void execute() {
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            }
        };
    }

    @Test
    public void fullIoPoolHandsTheTaskToTheCachePool() throws Exception {
        ThreadPoolManager pools = new ThreadPoolManager();
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < 64 + 20; i++) {
            pools.runIo(blocker(i, release));
        }
        CountDownLatch ran = new CountDownLatch(1);
        pools.runIo(new NamedRunnable("overflow") {
            public void execute() {
                ran.countDown();
            }
        });
        assertTrue("the rejected task runs on the cache pool", ran.await(5, TimeUnit.SECONDS));
        // A worker counts its task completed only after afterExecute, so count what the pool took.
        assertEquals(1, pools.executorCacheService().getTaskCount());
        release.countDown();
    }

    @Test
    public void fullCachePoolRunsTheTaskOnTheCallersThread() throws Exception {
        ThreadPoolManager pools = new ThreadPoolManager();
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < 400; i++) {
            pools.runCache(blocker(i, release));
        }
        Thread[] ranOn = new Thread[1];
        String callerName = Thread.currentThread().getName();
        try {
            pools.runCache(new NamedRunnable("overflow") {
                public void execute() {
                    ranOn[0] = Thread.currentThread();
                }
            });
        } finally {
            release.countDown();
            Thread.currentThread().setName(callerName);
        }
        assertEquals(Thread.currentThread(), ranOn[0]);
    }

    @Test
    public void clearedGlobalParamsAreNotRestored() {
        UserAppHelper helper = UserAppHelper.getInstance();
        helper.setGParamValue("level", 5);
        helper.saveGParamMap();
        helper.removeGParam("level");
        helper.restoreGParamMap();
        assertEquals("5", helper.getGParamValue("level"));
        helper.clearSaveGParamMap();
        helper.removeGParam("level");
        helper.restoreGParamMap();
        assertNull(helper.getGParamObject("level"));
    }
}

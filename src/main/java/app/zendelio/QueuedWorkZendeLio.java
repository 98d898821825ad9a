/*
 * Uses reflection to swap the static finisher collection inside the platform class
 * android.app.QueuedWork for a proxy that is built from the current collection. Below API 26 the
 * field is sPendingWorkFinishers, holding a ConcurrentLinkedQueue; from API 26 on it is
 * sFinishers, holding a LinkedList. Any Exception, such as a missing field or a failed cast, is
 * caught and printed before the field is written, so the caller never sees it.
 */
package app.zendelio;

import android.os.Build;

import com.common.common.anr.ConcurrentLinkedQueueProxy;
import com.common.common.anr.LinkedListProxy;
import com.common.common.utils.ReflectUtils;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.common.Logger2;

public class QueuedWorkZendeLio {
    public static void tryHookQueuedWorkFinishers(){
        try {
            Logger2.LogD("HookQueuedWorkANR","hook start");
                ReflectUtils reflectUtils = ReflectUtils.reflect("android.app.QueuedWork");
                // Replace QueuedWork's finisher collection with a proxy; the field differs before API 26
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Object field = reflectUtils.field("sPendingWorkFinishers").get();
                    ConcurrentLinkedQueue<Runnable> list = (ConcurrentLinkedQueue<Runnable>) field;
                    ConcurrentLinkedQueueProxy proxy = new ConcurrentLinkedQueueProxy(list);
                    // Writes the proxy back into the same static field, so later reads of that
                    // field inside QueuedWork get the proxy instead of the original queue.
                    reflectUtils.field("sPendingWorkFinishers", proxy);
                }else{
                    Object field = reflectUtils.field("sFinishers").get();
                    LinkedList<Runnable> list = (LinkedList<Runnable>) field;
                    LinkedListProxy linkedListProxy = new LinkedListProxy(list);
                    reflectUtils.field("sFinishers", linkedListProxy);
                }
                // Logged only when both the read and the write of the field succeed.
                Logger2.LogD("HookQueuedWorkANR","hook finish");
        }catch (Exception e){
            // Failures are only printed, and the caller gets no return value or exception to show
            // that the field was not replaced.
            e.printStackTrace();
        }
    }
}

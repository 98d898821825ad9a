/*
 * When the slot controllers request: a controller's timed request task runs on the main thread
 * right after it is added (each load adds it again), and while there is no network the requests
 * wait until it returns. Also tells whether the device is online.
 */
package manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.common.common.UserApp;

import java.util.HashMap;
import java.util.Map;

public class RequestScheduler {
    private static final RequestScheduler INSTANCE = new RequestScheduler();
    private static final int NO_NET_RETRY = 10000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> tasks = new HashMap<>();

    public interface TaskListener {
        void taskTimeDown();
    }

    public static RequestScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void addTimeTask(String key, final TaskListener listener) {
        removeTimeTask(key);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (isStopRequestWithNoNet()) {
                    handler.postDelayed(this, NO_NET_RETRY);
                    return;
                }
                listener.taskTimeDown();
            }
        };
        tasks.put(key, task);
        handler.post(task);
    }

    public synchronized void removeTimeTask(String key) {
        Runnable old = tasks.remove(key);
        if (old != null) {
            handler.removeCallbacks(old);
        }
    }

    /** True while the device has a connected network. */
    public boolean getNetStatus() {
        ConnectivityManager cm = (ConnectivityManager) UserApp.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Requests stop while there is no network. */
    public boolean isStopRequestWithNoNet() {
        return !getNetStatus();
    }
}

/*
 * Builds threads that share one uncaught-exception handler, which prints the stack trace and, when
 * LogHelper.enabled, posts a toast of the message on the main looper. With a null or empty prefix
 * each thread is named by a counter starting at 0; otherwise every thread gets the prefix itself
 * as its full name.
 */
package threads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.ToastUtil;

import log.LogHelper;

public class NamedThreadFactory implements ThreadFactory {

    private String namePrefix;
    private AtomicInteger counter;
    private Thread.UncaughtExceptionHandler uncaughtHandler = (t, e) -> handleUncaughtException(t, e);

    public NamedThreadFactory() {
        this(null);
    }

    public NamedThreadFactory(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            this.counter = new AtomicInteger(0);
        }
        this.namePrefix = prefix;
    }

    private static void handleUncaughtException(Thread t, Throwable e) {
        if (LogHelper.enabled) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> showErrorToast(e));
        }
        e.printStackTrace();
    }

    private static void showErrorToast(Throwable e) {
        ToastUtil.getInstances().showToast(e.getMessage() + "");
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        if (counter != null) {
            // Example: with no prefix, the first three threads are named "0", "1" and "2".
            namePrefix = counter.getAndIncrement() + "";
        }
        Thread t = new Thread(null, r, namePrefix, 0);
        t.setUncaughtExceptionHandler(uncaughtHandler);
        return t;
    }
}

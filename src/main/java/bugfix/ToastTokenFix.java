/*
 * Before Android 8.0, replaces Toast's static sService with a proxy. On every enqueueToast call,
 * the proxy swaps the toast's internal TN handler for a ToastHandler, then forwards the call to
 * the real notification service. ToastHandler runs the original handler's dispatch and catches
 * WindowManager.BadTokenException, so a toast whose window token is no longer valid logs the error
 * instead of crashing the thread. Any reflection failure is logged and leaves the original
 * behavior in place.
 */
package bugfix;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.common.Logger2;

/**
 * class descr:android 8.0 以前 Toast BadTokenException 适配
 */
public class ToastTokenFix {

    private static String TAG = "ToastBadTokenFix";
    private static String enqueueToast = "enqueueToast";

    public static void fixBadToken() {
        // Only API levels below 26 are hooked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger2.LogD(TAG, "curr android version > Android 8.0");
            return;
        }
        try {
            Class<?> iNotificationManagerCls = Class.forName("android.app.INotificationManager");
            Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            // Calling getService first makes sure sService holds the real service, which the proxy
            // keeps as its forwarding target.
            Object iNotificationManagerObj = getServiceMethod.invoke(null);
            Field iNotificationManagerField = Toast.class.getDeclaredField("sService");
            iNotificationManagerField.setAccessible(true);

            iNotificationManagerField.set(null, Proxy.newProxyInstance(
                    Thread.class.getClassLoader(), new Class<?>[]{iNotificationManagerCls}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            try {
                                // Treats args[1] as the Toast$TN instance; if it is not, the field
                                // access throws, the exception is caught and logged, and the call
                                // is still forwarded.
                                if (TextUtils.equals(enqueueToast, method.getName())) {
                                    String tnName = Toast.class.getName() + "$TN";
                                    Class<?> tnClass = Class.forName(tnName);
                                    Field mHandlerField = tnClass.getDeclaredField("mHandler");
                                    mHandlerField.setAccessible(true);
                                    Handler mHandler = (Handler) mHandlerField.get(args[1]);
                                    mHandlerField.set(args[1], new ToastHandler(mHandler));
                                    Logger2.LogD(TAG, "hook TN mHandler success ");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger2.LogD(TAG, "hook TN mHandler fail " + e.getMessage());
                            }
                            // Runs for every method, whether or not the handler swap succeeded, so
                            // the real service always receives the call.
                            try {
                                return method.invoke(iNotificationManagerObj, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }));
            Logger2.LogD(TAG, "hook toast success ");
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.LogD(TAG, "hook toast fail " + e.getMessage());
        }
    }

    public static class ToastHandler extends Handler {
        private Handler originalHandler;

        /**
         * The implicit no-argument super constructor binds this handler to the looper of the
         * thread that called enqueueToast.
         */
        public ToastHandler(Handler handler) {
            this.originalHandler = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Only BadTokenException is swallowed; other exceptions still propagate.
                originalHandler.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                Logger2.LogD(TAG, "Get a BadTokenException " + e.getMessage());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Direct handleMessage calls also go to the original handler, without the
            // BadTokenException guard.
            originalHandler.handleMessage(msg);
        }
    }
}

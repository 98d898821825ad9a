/*
 * On Samsung devices running API 30 only, wraps the system activity task manager instance so that
 * a failing reportSizeConfigurations call exits the app instead of propagating. hookReportSize
 * reads the static IActivityTaskManagerSingleton, takes the instance already cached in its
 * mInstance field and stores a dynamic proxy in that field. Later lookups through the singleton
 * then reach ReportSizeHandler, which forwards every call to the saved original instance.
 */
package bugfix;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.common.Logger2;
import app.user.UserAppHelper;
import config.ConfigProvider;

public class SizeReportHook {
    public static void hookReportSize() {
        // Any non-empty value for HookIATMSwitch disables the hook, whatever that value is.
        String switch_value = ConfigProvider.getConfigParams("HookIATMSwitch");
        if (!TextUtils.isEmpty(switch_value)) {
            Logger2.LogI("BugFix.HookIATM", "Online config switch closed....>" + switch_value);
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Matches only API 30 with a brand equal to SAMSUNG in any letter case; e.g. API 29 on
        // that brand returns here.
        if (sdkInt != 30 || !Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
            Logger2.LogI("BugFix.HookIATM", "hook IATM not match version(" + sdkInt + ") or brand(" + Build.BRAND + ")!");
            return;
        }
        try {
            Class<?> atmClz = Class.forName("android.app.ActivityTaskManager");
            Field iATMSingletonFiled = atmClz.getDeclaredField("IActivityTaskManagerSingleton");
            iATMSingletonFiled.setAccessible(true);
            Object iActivityManagerSingleton = iATMSingletonFiled.get(null);
            if (iActivityManagerSingleton == null) {
                Logger2.LogI("BugFix.HookIATM", "hook iActivityManagerSingleton is empty!");
                return;
            }

            Class<?> singleton = Class.forName("android.util.Singleton");
            Field mInstanceField = singleton.getDeclaredField("mInstance");
            mInstanceField.setAccessible(true);
            // When the singleton has not cached an instance yet there is nothing to wrap, so the
            // method returns without hooking.
            Object iActivityManager = mInstanceField.get(iActivityManagerSingleton);
            if (iActivityManager == null) {
                Logger2.LogI("BugFix.HookIATM", "hook iActivityManager is empty!");
                return;
            }
            Class<?> iActivityManagerClz = Class.forName("android.app.IActivityTaskManager");
            // The proxy implements only IActivityTaskManager and wraps the original instance, so
            // every other method keeps its old behavior.
            mInstanceField.set(iActivityManagerSingleton, Proxy.newProxyInstance(iActivityManagerClz
                    .getClassLoader(), new Class[]{iActivityManagerClz}, new ReportSizeHandler(iActivityManager)));
            Logger2.LogI("BugFix.HookIATM", "hook success!");
        } catch (Exception e) {
            Logger2.LogE("BugFix.HookIATM", "hook error..>" + e);
        }
    }

    private static class ReportSizeHandler implements InvocationHandler {

        private final Object target;

        public ReportSizeHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if ("reportSizeConfigurations".equals(method.getName())) {
                try {
                    Logger2.LogD("BugFix.HookIATM", "hook reportSizeConfigurations execute ");
                    // Method.invoke wraps an exception thrown by the target in
                    // InvocationTargetException, which the catch below takes; the app then exits
                    // and null is returned.
                    return method.invoke(target, args);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.LogE("BugFix.HookIATM", "reportSizeConfigurations exception: " + e.toString());
                    UserAppHelper.getInstance().doAppExit();
                }
                return null;
            }
            // All other methods go straight to the original instance with the same arguments.
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
    }
}

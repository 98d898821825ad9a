/*
 * Installs a Handler.Callback on the main thread's ActivityThread.mH that runs mH's own
 * handleMessage and absorbs two specific system exceptions. hookSystemHandler reads the current
 * ActivityThread and its mH by reflection and writes a ProxyHandlerCallback into mH's mCallback
 * field. It runs at most once per process, guarded by the hooked flag, and the HookHandlerSwitch
 * config value can turn it off. After that, every message mH receives passes through
 * ProxyHandlerCallback.handleMessage.
 */
package bugfix;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.UserApp;

import java.lang.reflect.Field;

import app.common.ActivityLifecycleTracker;
import app.common.Logger2;
import config.ConfigProvider;
import app.statistic.BuglyHelper;

/**
 * class descr:android 高版本系统 Handler 异常适配
 */
public class SystemHandlerHook {

    public static String TAG = "BugFix.ProxyHandler";
    /**
     * Set by the first call that gets past the config switch, even when the version check then
     * skips the hook, so later calls return at once.
     */
    public static boolean hooked = false;

    /**
     * 代理 ActivityThread.mH 的 Callback，拦截部分系统异常
     */
    static class ProxyHandlerCallback implements Handler.Callback {
        private Handler originalHandler;
        private int onTopMessageCode = 159;

        public ProxyHandlerCallback(Handler handler) {
            this.originalHandler = handler;
        }

        /**
         * Returning true tells Handler.dispatchMessage the message is handled, so mH's
         * handleMessage, already called here, does not run a second time.
         */
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            try {
                originalHandler.handleMessage(msg);
            } catch (IllegalStateException e) {
                String hasTopErrorMsg = null;
                boolean hasTopError = false;
                if (e.getMessage() != null) {
                    hasTopErrorMsg = e.getMessage();
                    hasTopError = hasTopErrorMsg.contains("Activity top position already set to onTop");
                }
                // The exception is swallowed only when both the message code and the message text
                // match; any other IllegalStateException is rethrown.
                if (msg.what == onTopMessageCode && hasTopError) {
                    Logger2.LogD(TAG, "ProxyHandlerCallBack get \"Activity top position already set to onTop\" ");
                } else {
                    throw e;
                }
            } catch (UnsupportedOperationException e) {
                String hitMsg = e.getMessage();
                // Absorbed only on API 34 when the message mentions Context#createDisplayContext
                // and a top activity exists that is not BaseAgentAct, GameAct or StartAct; that
                // activity is finished and the exception is reported.
                if (Build.VERSION.SDK_INT == 34 && !TextUtils.isEmpty(hitMsg) && hitMsg.contains("Context#createDisplayContext")) {
                    Logger2.LogD(TAG, "ProxyHandlerCallBack get UnsupportedOperationException");
                    Activity top = ActivityLifecycleTracker.getInstance(UserApp.curApp()).getTopAct();
                    if (top != null) {
                        String topName = top.getClass().getSimpleName();
                        if (!"BaseAgentAct".equals(topName) && !"GameAct".equals(topName) && !"StartAct".equals(topName)) {
                            Logger2.LogD(TAG, "finish bad activity:" + topName);
                            top.finish();
                            BuglyHelper.postCatchedException(e); // 上报异常
                            return true; // 消费掉
                        }
                    }
                }
                throw e; // 不符合条件时继续抛出
            }
            return true;
        }
    }

    public static void hookSystemHandler() {
        // Unlike the other switches, only the exact value 0 turns this hook off, and any other
        // non-empty value leaves it on.
        String switch_value = ConfigProvider.getConfigParams("HookHandlerSwitch");
        if (!TextUtils.isEmpty(switch_value)) {
            if (switch_value.equals("0")) {
                Logger2.LogI(TAG, "Online config switch closed....>" + switch_value);
                return;
            }
        }
        if (hooked) {
            return;
        }
        hooked = true;
        // API 28 and lower are skipped.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true); // 允许修改
            Object activityThread = sCurrentActivityThreadField.get(null);

            Field mHField = activityThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            Handler mH = (Handler) mHField.get(activityThread);

            Field mCallbackField = Handler.class.getDeclaredField("mCallback");
            mCallbackField.setAccessible(true);
            // Overwrites any callback already set on mH.
            mCallbackField.set(mH, new ProxyHandlerCallback(mH));
            Logger2.LogD(TAG, "已为mH设置ProxyHandlerCallBack");
        } catch (Exception e) {
            Logger2.LogD(TAG, "设置ProxyHandlerCallBack失败，" + e.getMessage());
        }
    }
}

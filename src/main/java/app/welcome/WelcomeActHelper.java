/*
 * Times the welcome screen: a Timer fires every 200 ms on its own thread and posts message 0 to a
 * main-thread handler. That handler adds 200 ms to realCostTime while the activity is in the
 * foreground and, at showMaxTime, marks init failed and finishes. notifyTaskFinish calls the
 * completion listener at most once, then stops the timer. Callers attach a view, set the listener,
 * call startCountDown and forward resume and pause; detach saves unfinished progress in
 * WelcomeActHelperFactory.
 */
package app.welcome;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.common.common.UserApp;
import com.common.route.WelcomeActRoute;

import java.util.Timer;
import java.util.TimerTask;

/*****
 * WelcomeActHelper
 *
 * WelcomeAct逻辑实现类.
 *
 *****/

public class WelcomeActHelper {
    public long realCostTime; // 累计计时时长
    public long showMinTime = 000L; // 欢迎页最短弹出时间
    public long showMaxTime = 8000L; // 欢迎页最长弹出时间
    private long splashAdBufferTime = 2000L; //splash广告加载成功后，延长展示的弹窗时间

    private TimerTask periodTask;
    private Timer timer;
    public boolean arriveShowMinTime;

    // 已经通知过欢迎页面，进行一些任务
    public boolean initNotified;

    // 定时器已启动
    public boolean timerStarted;

    // activity是否处于前台
    public boolean activityRunning = true;

    // 欢迎页完成任务，准备进入首页
    public boolean splashTaskFinish;
    public WelcomeActRoute.WelcomeActCompleteInterface completeListener;

    // 保存WelcomeView 实例
    public WelcomeView welcomeView;


    public void attach(WelcomeView v) {
        welcomeView = v;
    }

    public WelcomeActHelper(){
        timer = new Timer();
    }

    /**
     * Bound to the main looper, so timerPeriod and its view calls run on the UI thread; ticks
     * arriving after detach are dropped by the null check.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    if (welcomeView == null) {
                        UserApp.LogD("COM-WelcomeActHelper", "handle timer period message ，but iWelcomeView is null ");
                        return;
                    }
                    timerPeriod();
                    break;
                case 1:
                    checkWelcomeIsReady();
                    break;
            }
        }
    };

    public void timerPeriod(){
        UserApp.LogD("COM-WelcomeActHelper",
                "定时器打印 "
                        + "realCostTime：" + realCostTime
                        + ",mActivityRunning: " + activityRunning
                        + ",showMaxTime: " + showMaxTime
                        + ",showMinTime: " + showMinTime
                        + ",readyState: " + welcomeView.getWelcomeActInitReadyState());

        if (activityRunning){
            realCostTime += 200;
            checkTaskTimeout();
        }
    }
    
    public void createTimerTask(){
        periodTask = new TimerTask() {
            @Override
            public void run() {

                uiHandler.sendEmptyMessage(0);
            }
        };

        if (timer == null){
            timer = new Timer();
        }
        // First run 200 ms after scheduling, then every 200 ms; the Timer is recreated if
        // cancelTimers has discarded it.
        timer.schedule(periodTask, 200, 200);
        timerStarted = true;
    }

    public void handleResume(){
        UserApp.LogD("COM-WelcomeActHelper", "启动计时器");
        activityRunning = true;
    }

    public void handlePause(){
        UserApp.LogD("COM-WelcomeActHelper", "暂停计时器");
        activityRunning = false;
    }

    public void checkTaskTimeout() {
        UserApp.LogD("COM-WelcomeActHelper","checkTaskTimeout " );

        // With the default 8000 ms this is reached after 40 foreground ticks. The fail state is
        // set before notifyTaskFinish reads it. If notifyTaskFinish returns early, the timer keeps
        // running and this check repeats on every tick.
        if (realCostTime >= showMaxTime) {
            // 超时，标记初始化失败并切换首页
            welcomeView.updateInitReadyState(WelcomeAct.WELCOME_ACT_INIT_FAIL_STATE);
            notifyTaskFinish();
        }
    }

    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (periodTask != null) {
            periodTask.cancel();
            periodTask = null;
        }
        // Drops tick messages already queued, so timerPeriod does not run after cancellation.
        uiHandler.removeCallbacksAndMessages(null);

        UserApp.LogD("COM-WelcomeActHelper","销毁定时器");

    }

    public void checkWelcomeIsReady() {

    }

    public void notifyTaskFinish() {
        UserApp.LogD("COM-WelcomeActHelper","notifyTaskFinish() " + "-arriveShowMinTime:" + arriveShowMinTime + ",isSplashTaskFinish:" + splashTaskFinish + ",mActivityRunning:" + activityRunning);
        // All three guards must pass: foreground, not yet finished, minimum time reached.
        // Otherwise a later resume or tick retries.
        if (!activityRunning) {
            return;
        }
        if (splashTaskFinish) {
            return;
        }
        if (!arriveShowMinTime) {
            return;
        }
        splashTaskFinish = true;
        if (completeListener != null) {
            if (welcomeView.getWelcomeActInitReadyState() == WelcomeAct.WELCOME_ACT_INIT_READY_STATE) {
                completeListener.onSuccess();
            } else {
                completeListener.onFail();
            }

            completeListener = null;

            // Clears the saved snapshot so a later helper does not restore a listener that has
            // already been called.
            WelcomeActHelperFactory.clearWelcomeActHelperInfo();
        }
        cancelTimers();
    }

    public void notifySplashAdSuccess(long adTokenTime) {
        // Extends the limit so the ad gets adTokenTime plus a 2000 ms buffer from now, and never
        // shrinks it. Example: realCostTime 3000 and adTokenTime 4000 give 9000, above 8000, so
        // showMaxTime becomes 9000.
        if (realCostTime + adTokenTime + splashAdBufferTime > showMaxTime) {
            showMaxTime = realCostTime + adTokenTime + splashAdBufferTime;
        }
        UserApp.LogD("COM-WelcomeActHelper","notifySplashAdSuccess showMaxTime:" + showMaxTime);
    }


    public void startCountDown() {
        UserApp.LogD("COM-WelcomeActHelper","startCountDown 调用mActivityRunning: " + activityRunning);
        createTimerTask();
    }


    public void setListener(WelcomeActRoute.WelcomeActCompleteInterface callbackInterface) {
        completeListener = callbackInterface;
    }

    public void detach() {
        // Progress is saved only while a listener still waits; the ready state is read before
        // welcomeView is cleared.
        if (!splashTaskFinish && completeListener != null){
            WelcomeActHelperFactory.saveWelcomeActHelperInfo(this,welcomeView.getWelcomeActInitReadyState());
        }
        cancelTimers();
        welcomeView = null;
    }
}

/*
 * Region variant that, like the foreign one, reaches the minimum time and requests init at
 * countdown start. It sends a deferred init request on resume instead of on a timer tick.
 */
package app.welcome;

import com.common.common.UserApp;

// 国内 的  WelcomeActHelper 实现
public class ChinaWelcomeActHelper extends WelcomeActHelper{
    @Override
    public void handleResume() {
        super.handleResume();
        // Covers a countdown started while the activity was in the background.
        if (!initNotified && timerStarted){
            initNotified = true;
            welcomeView.notifyInitTask();
        }
        if (welcomeView.getWelcomeActInitReadyState() == WelcomeAct.WELCOME_ACT_INIT_READY_STATE) {
            // 处理初始化任务是否完成，完成即跳转页面
            notifyTaskFinish();
        }
    }

    @Override
    public void startCountDown(){
        super.startCountDown();
        arriveShowMinTime = true;

        if (activityRunning){
            initNotified = true;
            welcomeView.notifyInitTask();
        }
    }

    public ChinaWelcomeActHelper(){
        UserApp.LogD("COM-WelcomeActHelper","WelcomeActHelperInChinaV2 Create ");
    }


}

/*
 * Region variant of the welcome helper whose countdown marks the minimum display time as reached
 * at once and asks the view to start init work. If the activity was in the background at that
 * moment, the first timer tick sends the init request instead of counting time. Resuming finishes
 * the page as soon as init is ready.
 */
package app.welcome;

import com.common.common.UserApp;

public class ForeignWelcomeActHelper extends WelcomeActHelper{
    @Override
    public void timerPeriod() {
        UserApp.LogD("COM-WelcomeActHelper", "WelcomeActHelperInForeign 定时器打印 "
                + "realCostTime：" + realCostTime
                + ",mActivityRunning: " + activityRunning
                + ",showMaxTime: " + showMaxTime
                + ",showMinTime: " + showMinTime
                + ",readyState: " + welcomeView.getWelcomeActInitReadyState());

        if (activityRunning){
            // Only a tick after a deferred start takes the else branch, so in that case counting
            // begins on the second tick.
            if (initNotified){
                realCostTime += 200;
                checkTaskTimeout();
            } else{
                initNotified = true;
                welcomeView.notifyInitTask();
            }
        }
    }

    @Override
    public void handleResume() {
        super.handleResume();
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

    public ForeignWelcomeActHelper(){
        UserApp.LogD("COM-WelcomeActHelper","WelcomeActHelperInForeign Create ");
    }
}

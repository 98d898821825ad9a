/*
 * Picks the region-specific welcome helper and keeps a static snapshot of one helper's progress,
 * so a later helper can resume it. detach saves the snapshot while a completion listener is still
 * pending. A new helper restores it with copyWelcomeActHelperInfo. notifyTaskFinish clears it once
 * the listener has been called.
 */
package app.welcome;

import com.common.common.UserApp;
import com.common.common.utils.LocationUtils;

public class WelcomeActHelperFactory {

    // 静态变量保存欢迎页辅助类的状态信息
    public static WelcomeActHelper savedHelper;
    public static int savedInitReadyState;

    // 创建实例的方法
    public static WelcomeActHelper create() {
        if (LocationUtils.isLocalConfigInChina()) {
            return new ChinaWelcomeActHelper();
        } else {
            return new ForeignWelcomeActHelper();
        }
    }

    /**
     * Requires a saved snapshot: after clearWelcomeActHelperInfo, savedHelper is null and this
     * throws. The saved ready state is not copied here; it stays in savedInitReadyState.
     */
    public static void copyWelcomeActHelperInfo(WelcomeActHelper helper){
        helper.completeListener = savedHelper.completeListener;
        helper.realCostTime = savedHelper.realCostTime;
        helper.arriveShowMinTime = savedHelper.arriveShowMinTime;
        helper.timerStarted = savedHelper.timerStarted;
        helper.initNotified = savedHelper.initNotified;
    }

    public static void clearWelcomeActHelperInfo(){
        savedHelper = null;
        savedInitReadyState = 0;
    }

    public static void saveWelcomeActHelperInfo(WelcomeActHelper helper,int bIsInitReady){
        savedHelper = new WelcomeActHelper();
        savedHelper.completeListener = helper.completeListener;
        savedHelper.realCostTime = helper.realCostTime;
        savedHelper.arriveShowMinTime = helper.arriveShowMinTime;
        savedHelper.timerStarted = helper.timerStarted;
        savedHelper.initNotified = helper.initNotified;


        savedInitReadyState = bIsInitReady;
        UserApp.LogD("WelcomeActHelperFactory","saveWelcomeActHelperInfo bIsInitReady "+bIsInitReady+", callbackInterface "+savedHelper.completeListener);
    }
}

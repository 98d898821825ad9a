/*
 * Launch screen that leaves its lifecycle hooks to WelcomeAct and blocks the back key.
 * luncherException uses the task stack and the running game activity to decide whether the normal
 * launch flow should go on, which it signals by returning true. It returns false when it has
 * already settled the launch, either by going straight on into the game or by finishing itself,
 * and it logs an event for each of those cases.
 */
package app.gameres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.common.common.OnlineConfig;
import com.common.common.UserApp;

import java.util.HashMap;
import java.util.List;

import app.common.ActivityLifecycleTracker;
import app.common.Logger2;
import app.scene.SceneManager;
import app.welcome.WelcomeAct;

public class WelcomeActivity extends WelcomeAct {

    private boolean isAutoTestPointLoaded = false;

    @Override
    public void initControls() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initAppTask() {
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Returning true consumes back presses, so the user cannot leave the launch screen this
        // way; all other keys go to the parent.
        if(i == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private boolean luncherException() {
        // As task root nothing sits beneath this screen, so the normal launch goes ahead.
        boolean taskRoot = isTaskRoot();
        if (taskRoot) {
            return true;
        }
        List<Activity> activities = ActivityLifecycleTracker.getInstance(UserApp.curApp()).getActivitiesList();
        boolean gameActExits = false;
        int size = activities.size();
        // With one or no tracked activity there is nothing else to return to, so the normal launch
        // goes ahead.
        if (size <= 1) {
            return true;
        }
        for (Activity activity : activities) {
            // A null game template means no tracked activity can count as the running game.
            boolean isInit = activity != null && (SceneManager.getInstance().getGameTemplate() != null);
            if (isInit && activity == SceneManager.getInstance().getGameTemplate().getAct()) {
                //游戏已经启动
                gameActExits = true;
                continue;
            }
        }

        if (!gameActExits) {
            //游戏都不存在，无所谓
            return true;
        }
        /**
         * 如果是通过协议开始的
         */
        Intent intent = this.getIntent();
        if (intent != null) {
            // A launch through the comopen scheme while the game is running continues via
            // initSuccess instead of starting afresh.
            if ("comopen".equals(intent.getScheme())) {
                initSuccess();
                //>>>>>>埋点start:启动和统计::scheme位置启动游戏.
                OnlineConfig.onNewEvent("start_act_scheme");
                //<<<<<<埋点end
                return false;
            }
        }

        Logger2.LogD("WelcomeGameAct", "gameActExits:" + gameActExits + ", taskRoot:" + taskRoot);
        //上一个的act是什么
        Activity lastAct = activities.get(1);
        if (lastAct != null) {
            String lastActClassName = lastAct.getClass().getName();
            Logger2.LogD("WelcomeGameAct", "lastActClassName:" + lastActClassName);
            boolean isInit = (SceneManager.getInstance().getGameTemplate() != null);
            // The screen continues via initSuccess only when the previous activity is the game's
            // own; otherwise it closes itself, and either way the case is reported with the
            // previous class name.
            if (isInit && lastAct == SceneManager.getInstance().getGameTemplate().getAct()) {
                initSuccess();
            } else {
                finish();
            }
            //>>>>>>埋点start:启动和统计::启动页异常case.
            HashMap<String, Object> map = new HashMap<>();
            map.put("last_act_name", lastActClassName);
            OnlineConfig.onNewEvent("start_act_exception", map);
            //<<<<<<埋点end
            return false;
        }
        // Reached only when the tracked list holds null at index 1.
        return true;
    }

}

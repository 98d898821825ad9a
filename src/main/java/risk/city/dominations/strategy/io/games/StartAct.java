/*
 * Moves on to GameAct without a transition animation whether initialization succeeds or fails,
 * except that after a failure nothing happens if the activity is already finishing.
 */
package risk.city.dominations.strategy.io.games;

import com.common.common.UserApp;

import app.gameres.WelcomeActivity;

public class StartAct extends WelcomeActivity {

    @Override
    public void initSuccess() {
        UserApp.startActivityNoAnima(this,GameAct.class,true,null);
    }

    @Override
    public void initFail() {
        if (isFinishing()){
            return;
        }
        UserApp.startActivityNoAnima(this,GameAct.class,true,null);
    }
}

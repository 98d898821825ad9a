package game.task;

import app.route.UpgradeChecker;
import app.scene.SceneManager;

import com.common.game.MainGameAct;
import com.common.route.upgrade.IUpgradeCallBack;

import app.common.Logger2;

import interceptor.Interceptor;
import template.IGameTemplate;

/**
 * @Description: 强制升级拦截器
 */
public class ForceUpdateInterceptor implements Interceptor {
    /**
     * Chain step that runs the forced-upgrade check on the game activity. It continues only when
     * the check calls back, whatever the isShow value.
     */
    @Override
    public void intercept(InterceptorChain chain) {
        IGameTemplate iGameTemplate = (MainGameAct) (SceneManager.getInstance().getGameTemplate());
        // Unlike some other steps, a finishing activity still gets the check; only a missing
        // template or activity skips it.
        if (iGameTemplate != null && iGameTemplate.getAct() != null) {
            UpgradeChecker.startCheck(iGameTemplate.getAct(), new IUpgradeCallBack() {
                @Override
                public void showDialogCallback(int isShow) {
                    // The chain advances only here, so it stops if startCheck never calls back.
                    chain.process();
                }
            });
        }else {
            Logger2.LogD("GameTask-ForceUpdateCheckInterceptor", "强制升级检测前置条件不满足，任务结果直接回调");
            chain.process();
        }
    }
}

/*
 * Chain step that may start a real-name certification check on the game activity before passing
 * control on. The CERTIFICATION_BY_GAME setting skips the check entirely. Otherwise the check
 * starts only when the activity exists and is not finishing.
 */
package game.task;

import app.route.CertificationChecker;
import app.user.AdsConfig;
import app.scene.SceneManager;
import app.common.Logger2;

import com.common.game.MainGameAct;

import interceptor.Interceptor;
import template.IGameTemplate;

/**
 * @Description: 实名认证任务拦截器
 */
public class CertificationCheckInterceptor implements Interceptor {
    @Override
    public void intercept(InterceptorChain chain) {
        //游戏自主控制显示实名时机
        boolean certificationByGame = AdsConfig.getAdsContantValueBool("CERTIFICATION_BY_GAME", false);
        // With the setting on, the check is left to the game and the chain continues at once.
        if (certificationByGame) {
            Logger2.LogD("GameTask-CertificationCheckInterceptor", "游戏自主控制显示实名时机，任务结果直接回调");
            chain.process();
            return;
        }

        // getGameTemplate() must return a MainGameAct or null for this cast to succeed.
        IGameTemplate iGameTemplate = (MainGameAct) (SceneManager.getInstance().getGameTemplate());

        if (iGameTemplate != null && iGameTemplate.getAct() != null && !iGameTemplate.getAct().isFinishing()) {
            CertificationChecker.startCheck(iGameTemplate.getAct());
            Logger2.LogD("GameTask-CertificationCheckInterceptor", "开始检测实名认证结果回调");
        }else {
            Logger2.LogD("GameTask-CertificationCheckInterceptor", "实名认证前置条件不满足，任务结果直接回调");
        }
        // Runs whether or not the check started and does not wait for its result.
        chain.process();
    }
}

/*
 * Chain step that tells PayManagerTemplate the game's first scene has loaded. It does this only
 * when the game activity exists and is not finishing, and always continues the chain right after.
 */
package game.task;

import com.common.ad.PayManagerTemplate;
import com.common.game.MainGameAct;

import app.common.Logger2;
import app.scene.SceneManager;

import interceptor.Interceptor;
import template.IGameTemplate;

/**
 * @Description: 支付首帧拦截器
 */
public class PayFirstSceneInterceptor implements Interceptor {
    @Override
    public void intercept(InterceptorChain chain) {
        IGameTemplate iGameTemplate = (MainGameAct) (SceneManager.getInstance().getGameTemplate());
        if (iGameTemplate != null && iGameTemplate.getAct() != null && !iGameTemplate.getAct().isFinishing()) {
            PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(iGameTemplate.getAct());
            Logger2.LogD("GameTask-PayGameFirstSceneInterceptor", "游戏第一帧调用，通知支付");
        }else {
            Logger2.LogD("GameTask-PayGameFirstSceneInterceptor", "支付第一帧前置条件不满足,结果直接回调");
        }
        // Runs in both branches without waiting for the payment setup.
        chain.process();
    }
}

/*
 * Chain step that asks PermissionProxy to check and request permissions on the game activity. It
 * continues the chain only after the request finishes, or at once when there is no activity.
 */
package game.task;

import com.common.game.MainGameAct;

import permission.PermissionFinishCallback;
import permission.PermissionProxy;

import app.common.Logger2;

import interceptor.Interceptor;
import app.scene.SceneManager;
import template.IGameTemplate;

/**
 * @Description: 权限检测拦截器
 */
public class PermissionCheckInterceptor implements Interceptor {
    @Override
    public void intercept(InterceptorChain chain) {
        IGameTemplate iGameTemplate = (MainGameAct) (SceneManager.getInstance().getGameTemplate());

        if (iGameTemplate != null && iGameTemplate.getAct() != null) {

            // The chain advances only inside permissionRequestFinish, so a request that never
            // finishes stops the chain.
            PermissionProxy.checkRequestPermission(iGameTemplate.getAct(), new PermissionFinishCallback() {
                @Override
                public void permissionRequestFinish() {
                    Logger2.LogD("GameTask-PermissionCheckInterceptor", "权限检测任务结果回调");
                    chain.process();
                }
            });
        }else {
            Logger2.LogD("GameTask-PermissionCheckInterceptor", "权限检测前置条件不满足，任务结果直接回调");
            // With no template or activity the permission step is skipped and the chain continues
            // at once.
            chain.process();
        }
    }
}

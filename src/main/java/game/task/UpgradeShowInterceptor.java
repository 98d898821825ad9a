/*
 * Chain step that shows the upgrade dialog and continues only from the dialog's callback. When the
 * callback reports 1, it first adds a fresh copy of itself to an InterceptableTask chain, so the
 * upgrade step runs again later.
 */
package game.task;

import app.route.UpgradeDialogs;

import com.common.route.upgrade.IUpgradeCallBack;

import app.common.Logger2;

import chain.InterceptableTask;
import interceptor.Interceptor;

/**
 * @Description: 升级拦截器
 */
public class UpgradeShowInterceptor implements Interceptor {
    /**
     * Log tag shared by the callback's messages.
     */
    private String tag="GameTask-UpgradeShowInterceptor";
    @Override
    public void intercept(InterceptorChain chain) {
        UpgradeDialogs.showUpgradeDialog(new IUpgradeCallBack() {
            @Override
            public void showDialogCallback(int isShow) {
                Logger2.LogD(tag, "升级弹窗任务结果回调");
                // Per the log, 1 means the upgrade configuration was not yet fetched. Re-adding
                // the interceptor makes the step retry later instead of being skipped.
                if (isShow == 1) {
                    Logger2.LogD(tag, "升级配置结果未获取到");
                    if (chain instanceof InterceptableTask) {
                        //添加升级拦截器
                        ((InterceptableTask) chain).addInterceptor(new  UpgradeShowInterceptor());
                    }
                }
                // The chain advances only inside this callback, so it stops if showUpgradeDialog
                // never calls back.
                chain.process();
            }
        });
    }
}

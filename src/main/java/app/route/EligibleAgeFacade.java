/*
 * Static helpers for the age-confirmation dialog that forward to the registered
 * EligibleAgeProvider. When none exists they act as if the dialog was shown and closed at once.
 */
package app.route;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.common.route.eligibleage.EligibleAgeProvider;
import com.common.route.eligibleage.OnEligibleDismissListener;

import registry.ProviderRegistry;

/**
 * 防沉迷年龄确认弹窗接口
 */
public class EligibleAgeFacade {
    /**
     * 弹出年龄确认对话框
     *
     * @param actProvider   宿主Activity
     * @param listener      确认对话框消失回调
     */
    public static void showEligibleAgeAlert(Activity actProvider, @Nullable OnEligibleDismissListener listener) {
        EligibleAgeProvider provider = ProviderRegistry.getInstance().getSingleProvider(EligibleAgeProvider.class);
        // With no provider the listener fires immediately, so code waiting for the dismissal still
        // goes on; a null listener is allowed.
        if (provider == null) {
            if (listener != null){
                listener.onEligibleDismiss();
            }

            return;
        }

        provider.showEligibleAgeAlert(actProvider, listener);
    }

    /**
     * 弹出年龄确认对话框
     *
     * @param actProvider   宿主Activity
     */
    public static void showEligibleAgeAlert(Activity actProvider) {
        showEligibleAgeAlert(actProvider,null);
    }

    /**
     * 手动消除年龄对话框
     */
    public static void dismissEligibleAgeAlert() {
        // Does nothing when no provider is registered.
        EligibleAgeProvider provider = ProviderRegistry.getInstance().getSingleProvider(EligibleAgeProvider.class);
        if (provider == null) {
            return;
        }

        provider.dismissEligibleAgeAlert();
    }

    /**
     * 获取防沉迷限制等级，无实现时返回 0
     */
    public static int getUnderAgeLimitLevelStatic() {
        EligibleAgeProvider provider = ProviderRegistry.getInstance().getSingleProvider(EligibleAgeProvider.class);
        if (provider == null) {
            return 0;
        }

        return provider.getUnderAgeLimitLevelStatic();
    }
}

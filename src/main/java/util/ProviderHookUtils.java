/*
 * Changes the app's content provider startup when LocationUtils reports a foreign local config.
 * initProvider reflects into ActivityThread's bound application data and moves every provider
 * whose description contains MobileAdsInitializeProvider into yandexProviders. It writes the rest
 * back, so the system installs only those at startup. It also caches the ActivityThread instance
 * and its installContentProviders method in static fields. initYandexProvider must run later,
 * after initProvider has succeeded, to install the held-back providers through that cached method.
 */
package util;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.util.Log;

import com.common.common.utils.LocationUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过反射把 yandex 的 MobileAdsInitializeProvider 从启动时安装的 provider 列表中移除，
 * 之后再由 initYandexProvider 手动安装
 */
public class ProviderHookUtils {

    private volatile static ProviderHookUtils instance;

    /**
     * Set before the reflection starts, so a second call does nothing even if the first one
     * failed.
     */
    public boolean initialized = false;

    public static ProviderHookUtils getInstance(){
        if(instance == null){
            synchronized (ProviderHookUtils.class){
                if(instance == null){
                    instance = new ProviderHookUtils();
                }
            }
        }
        return instance;
    }

    public static Class<?> activityThreadClass;
    public static Object activityThread;
    /**
     * Filled by initProvider and read by initYandexProvider.
     */
    public static List<ProviderInfo> yandexProviders = new ArrayList<>();
    public static List<ProviderInfo> otherProviders = new ArrayList<>();
    public static List<ProviderInfo> remainingProviders = new ArrayList<>();
    public static Method installMethod;

    public void initProvider() {
        if(!LocationUtils.isLocalConfigInForeign()){
            return;
        }
        log("ProviderHookUtils: init");
        if(initialized){
            return;
        }
        initialized = true;
        try   {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            activityThread = currentActivityThread.invoke(null);

            Field mBoundApplicationField = activityThreadClass.getDeclaredField("mBoundApplication");
            mBoundApplicationField.setAccessible(true);
            Object mBoundApplication = mBoundApplicationField.get(activityThread);

            Field providersField = mBoundApplication.getClass().getDeclaredField("providers");
            providersField.setAccessible(true);
            List providers = (List) providersField.get(mBoundApplication);
            // With no providers, the method returns before installMethod is looked up.
            if(providers.size() == 0) {
                return;
            }
            log("initProvider providers:" + providers);

            for (Object provider : providers) {
                // Matching is a substring test on each ProviderInfo's string form.
                if (((ProviderInfo)provider).toString().contains("MobileAdsInitializeProvider")) {
                    yandexProviders.add((ProviderInfo) provider);
                    log("find yandex provider");
                }else {
                    //保留非 yandex 的 provider
                    remainingProviders	.add((ProviderInfo) provider);
                }
            }
            log("set providers:" + remainingProviders);
            //替换掉 mBoundApplication 即绑定的Application实例中的providers，
            // 使得系统创建Application之前不再init yandex Provider
            providersField.set(mBoundApplication, remainingProviders);

            // Cached so that initYandexProvider can later install the held-back providers with the
            // same ActivityThread.
            installMethod = activityThreadClass.getDeclaredMethod("installContentProviders", Context.class, List.class);
            installMethod.setAccessible(true);
        } catch  (Exception e) {
            e.printStackTrace();
            log(" Exception" + e.toString());
        }
    }

    /**
     * installMethod and activityThread are used without a null check, so initProvider must have
     * reached its last step first.
     */
    public void initYandexProvider(Context context) throws Exception{
        log(" init Yandex Provider");
        //手动安装之前移除的 yandex provider
        installMethod.invoke(activityThread, context, yandexProviders);
    }

    private void log(String msg) {
        Log.d("ProviderHookUtils -- ", msg);
    }

}

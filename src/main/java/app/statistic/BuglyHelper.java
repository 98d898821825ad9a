/*
 * Fans crash and activity reporting out to every BuglyProvider registered in ProviderRegistry.
 * Each method fetches the whole list on every call. When the list is null or empty the call has no
 * effect, so calls made before registration are simply lost, and providers added later are picked
 * up at once.
 */
package app.statistic;

import android.content.Context;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.List;
import java.util.Map;
import registry.ProviderRegistry;

public class BuglyHelper {


    public static void initBugly(Context applicationContext) {
        List<BuglyProvider> buglyProviders = ProviderRegistry.getInstance().getMultiplyProviders(BuglyProvider.class);
        if(null != buglyProviders && !buglyProviders.isEmpty()) {

            for(BuglyProvider buglyProvider : buglyProviders) {
                buglyProvider.initBugly(applicationContext);
            }
        }
    }

    /**
     * Returns true as soon as one provider reports an exception, and later providers are not
     * asked. With no providers it returns false.
     */
    public static boolean isHappenException() {
        List<BuglyProvider> buglyProviders = ProviderRegistry.getInstance().getMultiplyProviders(BuglyProvider.class);
        if(null != buglyProviders && !buglyProviders.isEmpty()) {

            for(BuglyProvider buglyProvider : buglyProviders) {
                if (buglyProvider.isHappenException()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Every provider receives the same Throwable, so with two providers the exception is reported
     * once to each.
     */
    public static void postCatchedException(Throwable e) {
        List<BuglyProvider> buglyProviders = ProviderRegistry.getInstance().getMultiplyProviders(BuglyProvider.class);
        if(null != buglyProviders && !buglyProviders.isEmpty()) {

            for(BuglyProvider buglyProvider : buglyProviders) {
                buglyProvider.postCatchedException(e);
            }
        }
    }

    /**
     * params may be null, which StatisticHelper passes for its foreground and background events.
     * Every provider receives the same map.
     */
    public static void reportActiveEvent(String pageId, Map<String, Object> params) {
        List<BuglyProvider> buglyProviders = ProviderRegistry.getInstance().getMultiplyProviders(BuglyProvider.class);
        if(null != buglyProviders && !buglyProviders.isEmpty()) {

            for(BuglyProvider buglyProvider : buglyProviders) {
                buglyProvider.reportActiveEvent(pageId, params);
            }
        }
    }

    /**
     * Arguments pass unchanged to every provider, and nothing here checks the category or the
     * strings.
     */
    public static void reportException(int category, String errorType, String errorMsg, String detailedErrorMsg, boolean printLog) {
        List<BuglyProvider> buglyProviders = ProviderRegistry.getInstance().getMultiplyProviders(BuglyProvider.class);
        if(null != buglyProviders && !buglyProviders.isEmpty()) {

            for(BuglyProvider buglyProvider : buglyProviders) {
                buglyProvider.reportException(category, errorType, errorMsg, detailedErrorMsg, printLog);
            }
        }
    }

    public static void setExceptionExtrasFromGameStatic(String tag, String msg) {
        List<BuglyProvider> buglyProviders = ProviderRegistry.getInstance().getMultiplyProviders(BuglyProvider.class);
        if(null != buglyProviders && !buglyProviders.isEmpty()) {

            for(BuglyProvider buglyProvider : buglyProviders) {
                buglyProvider.setExceptionExtrasFromGameStatic(tag, msg);
            }
        }
    }

}

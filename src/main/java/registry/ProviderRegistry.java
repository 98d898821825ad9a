/*
 * The one registry through which the SDK's modules find each other's services, keyed by the
 * service interface. A key holds one single provider, a list of multiple providers, and a default
 * ("logger") provider that getSingleProvider returns only while no single provider is registered.
 * init runs every module's RouteModuleLoader, found by class name so that a module left out of a
 * build is skipped.
 */
package registry;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import routemodule.RouteModuleLoader;

public class ProviderRegistry {
    private static final String TAG = "ProviderRegistry";
    private static final String[] LOADERS = {"Core", "Account", "Age", "FeedBack", "ForceUpdate", "Gdpr",
            "Logger", "LoggerService", "Pay", "Permission", "PlatformInfo", "Privacy", "QrCode", "Redeem",
            "SensitiveWord", "Share"};
    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    private final Map<Class<?>, Object> singles = new HashMap<>();
    private final Map<Class<?>, Object> defaults = new HashMap<>();
    private final Map<Class<?>, List<Object>> multiples = new HashMap<>();

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    public static void init() {
        for (String name : LOADERS) {
            String className = "app.route.loader." + name + "RouteLoader";
            try {
                ((RouteModuleLoader) Class.forName(className).getDeclaredConstructor().newInstance()).loadInto();
                Log.d(TAG, "loaded " + className);
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.w(TAG, "route loader not in this build: " + className + " (" + e + ")");
            }
        }
    }

    public synchronized <T> void loadSingleProvider(Class<T> key, T provider) {
        singles.put(key, provider);
    }

    public synchronized <T> void loadLoggerProvider(Class<T> key, T provider) {
        defaults.put(key, provider);
    }

    public synchronized <T> void loadMultiplyProvider(Class<T> key, T provider) {
        multiples.computeIfAbsent(key, k -> new ArrayList<>()).add(provider);
    }

    public synchronized <T> T getSingleProvider(Class<T> key) {
        Object provider = singles.containsKey(key) ? singles.get(key) : defaults.get(key);
        return key.cast(provider);
    }

    public synchronized <T> List<T> getMultiplyProviders(Class<T> key) {
        List<T> list = new ArrayList<>();
        for (Object provider : multiples.getOrDefault(key, new ArrayList<>())) {
            list.add(key.cast(provider));
        }
        return list;
    }
}

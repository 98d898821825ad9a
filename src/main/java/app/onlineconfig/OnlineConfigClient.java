/*
 * Process-wide entry point to the online-config subsystem. One lazily created instance owns a
 * cache and a reporter and passes both into the store that fetches configs. Reads and time queries
 * go to the cache; request and restart calls go to the store; listener and first-scene calls go to
 * the reporter. The constructor loads the saved request hash before the store is created.
 */
package app.onlineconfig;

import app.user.UserAppHelper;

import java.util.HashMap;

import app.common.Logger2;
import app.listener.OnlineConfigSuccessListener;

public class OnlineConfigClient {

    /**
     * volatile so that the double-checked locking in instance() never exposes a partly constructed
     * object to another thread.
     */
    private static volatile OnlineConfigClient instance;

    private final OnlineConfigStore configFetcher;
    private final OnlineConfigCache cacheStore = new OnlineConfigCache();
    private final OnlineConfigReporter reporter = new OnlineConfigReporter();

    private OnlineConfigClient() {
        // Runs before the store is built, so the cache already holds the saved hash when the store
        // receives it.
        cacheStore.loadStorageRequestHash();
        configFetcher = new OnlineConfigStore(UserAppHelper.curApp(), cacheStore, reporter);
    }

    /**
     * 获取当前对象
     */
    public static OnlineConfigClient instance() {
        // Double-checked locking: the unsynchronized check avoids locking after the first
        // creation, and the second check stops two threads from each building an instance.
        if (instance == null) {
            synchronized (OnlineConfigClient.class) {
                if (instance == null) {
                    instance = new OnlineConfigClient();
                }
            }
        }
        return instance;
    }

    /**
     * 获取所有的在线参数 merged
     */
    public HashMap<String, String> getAllOnlineConfigParams() {
        HashMap<String, String> configs = cacheStore.getAllOnlineConfigParams();
        // The map is turned into a string only when logging is on; newlines are removed so the
        // dump stays on one log line.
        if (Logger2.isShowLog()) {
            //过滤，最后的显示
            OnlineConfigLogger.print("Get merged all online config params = " + configs.toString().replace("\n", ""));
        }
        return configs;
    }

    /**
     * 获取在线参数
     */
    public String getConfigParams(String key) {
        String value = cacheStore.getConfigParams(key);
        // Each read of a key also notifies the store with that key, so every lookup goes through
        // the store's event matching.
        configFetcher.notifyEventMatch(key);
        OnlineConfigLogger.print("" + key + ", value:" + value);
        return value;
    }

    public void addConfigSuccessListener(OnlineConfigSuccessListener listener) {
        reporter.addConfigSuccessListener(listener);
    }

    public long getDynamicServerTime() {
        return cacheStore.getDynamicServerTime();
    }

    public String getExactServerTime() {
        return cacheStore.getExactServerTime();
    }

    public boolean getHasLoadedOnlineConfigAtLaunch() {
        return cacheStore.getHasLoadedOnlineConfigAtLaunch();
    }

    public String getOnlineParamHashCode() {
        return cacheStore.getOnlineParamHashCode();
    }

    /**
     * Returns the cache's local server time, a separate value from getDynamicServerTime.
     */
    public long getServerTime() {
        return cacheStore.getLocalServerTime();
    }

    public void notifyEventAll() {
        configFetcher.notifyEventMatch();
    }

    public void onGameFirstSceneLoad() {
        reporter.onGameFirstSceneLoad();
    }

    public void removeConfigSuccessListener(OnlineConfigSuccessListener listener) {
        reporter.removeConfigSuccessListener(listener);
    }

    public boolean restartNewOnlineConfigImmediately() {
        return configFetcher.resetOnlineConfigRequestImmediately();
    }

    public void updateOnlineConfig() {
        configFetcher.requestOnlineConfig();
    }
}

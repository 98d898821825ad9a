/*
 * The SDK's entry to the online config: its values, the request that refreshes them and the
 * server time that came with them (OnlineConfigClient).
 */
package config;

import app.onlineconfig.OnlineConfigClient;

public class ConfigProvider {
    public static final ConfigProvider instance = new ConfigProvider();

    /** The value the config server sent for key, or "" when it sent none. */
    public static String getConfigParams(String key) {
        return OnlineConfigClient.instance().getConfigParams(key);
    }

    public static void updateOnlineConfig() {
        OnlineConfigClient.instance().updateOnlineConfig();
    }

    /** The server's time now (ms), from the last answer's time and the time since; 0 if none. */
    public static long getDynamicServerTime() {
        return OnlineConfigClient.instance().getDynamicServerTime();
    }
}

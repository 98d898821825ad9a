/*
 * The host group the app's server requests belong to. This build has one group of hosts
 * (NetConfig), the default one.
 */
package network2;

public class HostConfigManager {
    private static final HostConfigManager INSTANCE = new HostConfigManager();

    public static HostConfigManager getInstance() {
        return INSTANCE;
    }

    public String getNetGroup() {
        return "default";
    }
}

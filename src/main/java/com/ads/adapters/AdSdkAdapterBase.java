/*
 * Base of the per-network SDK start-up adapters (one per network, each naming the platform ids it
 * serves), and through getInstance() their registry: every SDK adapter of this build whose
 * platform appears in the ad config, with the ids of its first platform entry. AdsManager starts
 * the "fast" ones at once and the others as badplatform_initsdk_delay says.
 */
package com.ads.adapters;

import android.app.Application;

import com.common.common.OnlineConfig;

import java.util.HashMap;
import java.util.List;

import app.common.ConvertUtil;
import app.config.AdConfigManager;
import config.AdzConfig;
import config.AdzConfig2;
import utils.LogUtil;

public abstract class AdSdkAdapterBase {
    private static final String[] SDK_ADAPTERS = {"com.ads.adapters.AdSdkAdapter", "com.ads.adapters.AdsSdkInitAdapter",
            "com.ads.adapters.LineAdsSdkProvider", "com.ads.adapters.MintegralAdapter"};
    private static Registry registry;

    public abstract int[] getPLAT_IDS();

    public abstract void initAdsSdk(Application application, String ids);

    public void updatePrivacyStates() {
    }

    /** A fast network starts with the app, whatever badplatform_initsdk_delay says. */
    public boolean isFastApp() {
        return false;
    }

    /** True for a network that must start before the splash asks it for an ad. */
    public boolean splashInitAdvance() {
        return false;
    }

    /** True when the online parameter key sets a delay: the network then starts with its first request. */
    public boolean specialDelayInit(String key) {
        boolean delayed = ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams(key), 0) > 0;
        if (delayed) {
            LogUtil.LogDByDebug(getClass().getSimpleName() + " start delayed by " + key);
        }
        return delayed;
    }

    public static synchronized Registry getInstance() {
        if (registry == null) {
            registry = new Registry();
        }
        return registry;
    }

    public static class Registry {
        private final HashMap<Integer, AdSdkAdapterBase> allApps = new HashMap<>();

        private Registry() {
            for (String name : SDK_ADAPTERS) {
                try {
                    AdSdkAdapterBase adapter = (AdSdkAdapterBase) Class.forName(name).getDeclaredConstructor().newInstance();
                    for (int id : adapter.getPLAT_IDS()) {
                        allApps.put(id, adapter);
                    }
                } catch (ReflectiveOperationException | LinkageError e) {
                    LogUtil.LogDByDebug("sdk adapter not in this build: " + name);
                }
            }
        }

        /** Platform id to its SDK adapter. */
        public HashMap<Integer, AdSdkAdapterBase> getAllApps() {
            return allApps;
        }

        public HashMap<AdSdkAdapterBase, String> getFastAppsMap() {
            return getApps(true);
        }

        public HashMap<AdSdkAdapterBase, String> getAppsMap() {
            return getApps(false);
        }

        /** The configured SDK adapters of one speed, each with the ids of its first platform entry. */
        private HashMap<AdSdkAdapterBase, String> getApps(boolean fast) {
            HashMap<AdSdkAdapterBase, String> apps = new HashMap<>();
            for (AdzConfig2 slot : AdConfigManager.getInstance().getAllConfigs()) {
                for (List<AdzConfig> plats : List.of(slot.adPlatDistribConfigs, slot.outAdPlatDistribConfigs, slot.bidPlatVirIds)) {
                    for (AdzConfig plat : plats) {
                        AdSdkAdapterBase adapter = allApps.get(plat.platId > 10000 ? plat.platId / 100 : plat.platId);
                        if (adapter != null && adapter.isFastApp() == fast && !apps.containsKey(adapter)) {
                            apps.put(adapter, plat.adIdVals);
                        }
                    }
                }
            }
            return apps;
        }
    }
}

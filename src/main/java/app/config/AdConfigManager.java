/*
 * The ad config: which slots exist, and for each its platforms, their ids and prices. It ships
 * with the app as the asset ads_config.json (read once, at start-up, by AdsReadAssetTask's init):
 * an object with appId, the day delays that pick the interstitial and video controllers, and
 * "adzs", the slot configs, each made the config class of its adzType. Slots are asked for by
 * type and index: the index-th code of the type (banner: BANNER, BANNER2 the collapsible one,
 * BANNER3; interstitial: INTERSTITAL, INTERSTITAL2, INTERSTITAL3, INTERSTITAL5 the game-play one;
 * video: VIDEO, VIDEO2 the insert one, VIDEO3 the custom one; splash: SPLASH, SPLASH2 the hot one).
 */
package app.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.constants.AdConstants;
import config.AdConfigBase;
import config.AdPlatConfig;
import config.AdPlatConfig2;
import config.AdzConfig2;
import config.SplashPlatConfig;
import config.VideoConfig;
import manager.AdManager;
import utils.LogUtil;

public class AdConfigManager {
    public static final String ASSET_NAME = "ads_config.json";
    private static final String[][] CODES = {
            {AdConstants.ADS_CODE_BANNER, AdConstants.ADS_CODE_BANNER2, AdConstants.ADS_CODE_BANNER3},
            {AdConstants.ADS_CODE_INTERSTITAL, AdConstants.ADS_CODE_INTERSTITAL2, AdConstants.ADS_CODE_INTERSTITAL3, AdConstants.ADS_CODE_INTERSTITAL5},
            {AdConstants.ADS_CODE_SPLASH, AdConstants.ADS_CODE_SPLASH2},
            {AdConstants.ADS_CODE_ICON},
            {AdConstants.ADS_CODE_VIDEO, AdConstants.ADS_CODE_VIDEO2, AdConstants.ADS_CODE_VIDEO3}};
    private static final Class<?>[] TYPES = {AdPlatConfig.class, AdPlatConfig2.class, SplashPlatConfig.class, AdConfigBase.class, VideoConfig.class};
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private final Map<String, AdzConfig2> configs = new LinkedHashMap<>();
    private int interDayDelayTime;
    private int videoDayDelayTime;
    private boolean loaded;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** Reads the shipped config once. */
    public synchronized void init(Context context) {
        if (loaded) {
            return;
        }
        try (Reader reader = new InputStreamReader(context.getAssets().open(ASSET_NAME), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            setConfig(root);
            loaded = true;
        } catch (Exception e) {
            LogUtil.LogE("ad config not read: " + e);
        }
    }

    /** Takes a config of the asset's form: the slots replace the ones held. */
    public synchronized void setConfig(JsonObject root) {
        Gson gson = new Gson();
        configs.clear();
        for (JsonElement element : root.getAsJsonArray("adzs")) {
            int type = element.getAsJsonObject().get("adzType").getAsInt();
            AdzConfig2 slot = (AdzConfig2) gson.fromJson(element, TYPES[type]);
            configs.put(slot.adzCode, slot);
        }
        interDayDelayTime = root.has("interDayDelayTime") ? root.get("interDayDelayTime").getAsInt() : 0;
        videoDayDelayTime = root.has("videoDayDelayTime") ? root.get("videoDayDelayTime").getAsInt() : 0;
        AdManager.getInstance().appId = root.has("appId") ? root.get("appId").getAsString() : "";
        AdManager.getInstance().setAdzConfigs(new ArrayList<>(configs.values()));
        LogUtil.LogDByDebug("ad config: slots " + configs.keySet());
    }

    public synchronized List<AdzConfig2> getAllConfigs() {
        return new ArrayList<>(configs.values());
    }

    private synchronized AdzConfig2 get(int type, int index) {
        if (type < 0 || type >= CODES.length || index < 0 || index >= CODES[type].length) {
            return null;
        }
        return configs.get(CODES[type][index]);
    }

    public SplashPlatConfig getSplashConfig(int type, int index) {
        return (SplashPlatConfig) get(type, index);
    }

    public AdPlatConfig getBannerConfig(int type, int index) {
        return (AdPlatConfig) get(type, index);
    }

    public AdPlatConfig2 getIntersConfig(int type, int index) {
        return (AdPlatConfig2) get(type, index);
    }

    public VideoConfig getVideoConfig(int type, int index) {
        return (VideoConfig) get(type, index);
    }

    public AdConfigBase getIconConfig(int type) {
        return (AdConfigBase) get(type, 0);
    }

    /** True when the slot is configured with at least one platform. */
    public synchronized boolean isRequestAds(String adzCode) {
        AdzConfig2 slot = configs.get(adzCode);
        return slot != null && !(slot.adPlatDistribConfigs.isEmpty() && slot.outAdPlatDistribConfigs.isEmpty() && slot.bidPlatVirIds.isEmpty());
    }

    public int getInterDayDelayTime() {
        return interDayDelayTime;
    }

    public int getVideoDayDelayTime() {
        return videoDayDelayTime;
    }
}

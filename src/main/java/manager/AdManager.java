/*
 * The ads core's shared state: the registry of adapter classes per controller type (the
 * controllers build adapters from it by platform id), the child platform units the reports look
 * up, and the switches that let an interstitial be shown in place of a video and the other way
 * round, with the best prices the two slots pass each other.
 */
package manager;

import com.ads.adapters.AdapterBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.AdsManager;
import app.common.ConvertUtil;
import com.common.common.OnlineConfig;
import config.AdConfig2;
import config.AdzConfig;
import config.AdzConfig2;
import utils.LogUtil;

public class AdManager {
    private static final String PACKAGE = "com.ads.adapters.";
    /** Adapter classes per controller type; a class not in this build is left out. */
    private static final String[][] ADAPTERS = {
            {"inters", "AdmobInterstitialAdapter", "AppLovinInterstitial", "DravivanInterstitialAdapter", "LineInterstitial",
                    "MintegralS2SInterstitialAd", "MolocoInterstitial", "OrtbS2sInterVideo", "TradplusInterstitialAdapter",
                    "UnityInterstitialAdapter", "VungleInterstitial"},
            {"video", "ApiVideoAdapter", "DravivanRewardedVideoAdapter", "DravivanS2SVideoAdapter", "MintegralRewardVideoAdapter",
                    "MolocoRewardedVideoAdapter", "TradPlusRewardAdapter", "TradplusC2SRewardAdapter"},
            {"banner", "BigoBannerAdapter", "DravivanBannerAdapter", "DravivanNativeBannerAdapter", "GoogleNativeBannerAdapter",
                    "MintegralBannerAdapter", "MintegralS2sNativeBanner", "MolocoBannerAdapter", "OrtbS2SBannerAdapter",
                    "TradPlusBanner", "UnityBannerAdapter", "VungleBannerAd"},
            {"splash", "MaxHotSplashAdapter", "VungleSplashAdapter"},
            {"icon", "OdeeoAudioIconAd"}};
    private static AdManager instance;

    public String appId = "";
    /** Name of the interstitial scene the game asked for last. */
    public String mInterName = "";
    /** Slot configs by adzCode. */
    public Map<String, AdzConfig2> adzConfigs = new ConcurrentHashMap<>();
    /** Child units by adzId + idValue, and the mediation children by their own unit id. */
    public Map<String, AdConfig2> childConfigs = new ConcurrentHashMap<>();
    public Map<String, AdConfig2> admobChildConfigs = new ConcurrentHashMap<>();
    public Map<String, AdConfig2> maxChildConfigs = new ConcurrentHashMap<>();
    public Map<String, AdConfig2> tradplusChildConfigs = new ConcurrentHashMap<>();

    private Map<String, List<Class<?>>> adapterClass;
    private boolean intToVideo;
    private boolean videoToInt;
    private double videoBestPrice;
    private double interBestPrice;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public synchronized Map<String, List<Class<?>>> getAdapterClass() {
        if (adapterClass == null) {
            adapterClass = new HashMap<>();
            for (String[] row : ADAPTERS) {
                List<Class<?>> classes = new ArrayList<>();
                for (int i = 1; i < row.length; i++) {
                    try {
                        classes.add(Class.forName(PACKAGE + row[i]));
                    } catch (ClassNotFoundException | LinkageError e) {
                        LogUtil.LogDByDebug("adapter not in this build: " + row[i]);
                    }
                }
                adapterClass.put(row[0], classes);
            }
        }
        return adapterClass;
    }

    /** Records the slots and one child unit per platform entry, for the reports. */
    public void setAdzConfigs(List<AdzConfig2> slots) {
        adzConfigs.clear();
        childConfigs.clear();
        maxChildConfigs.clear();
        tradplusChildConfigs.clear();
        admobChildConfigs.clear();
        for (AdzConfig2 slot : slots) {
            adzConfigs.put(slot.adzCode, slot);
            List<AdzConfig> plats = new ArrayList<>(slot.adPlatDistribConfigs);
            plats.addAll(slot.outAdPlatDistribConfigs);
            plats.addAll(slot.bidPlatVirIds);
            for (AdzConfig plat : plats) {
                childConfigs.put(slot.adzId + plat.adIdVals.replaceAll(" ", ""), new AdConfig2(slot, plat));
            }
            for (AdConfig2 child : slot.virIds) {
                child.adzCode = slot.adzCode;
                child.adzType = slot.adzType;
                child.adzId = slot.adzId;
                childConfigs.put(slot.adzId + child.virId, child);
                int parent = child.pPlatId > 10000 ? child.pPlatId / 100 : child.pPlatId;
                Map<String, AdConfig2> mediation = AdScene.getInstance().isMaxId(parent) ? maxChildConfigs
                        : parent == 744 || parent == 284 ? tradplusChildConfigs : parent == 108 ? admobChildConfigs : null;
                if (mediation != null) {
                    mediation.put(child.virId, child);
                }
            }
        }
    }

    public AdConfig2 getChildConfig(String adzId, String idValue) {
        return childConfigs.get(adzId + idValue);
    }

    public boolean isIntToVideo() {
        return intToVideo;
    }

    public void setIntToVideo(boolean intToVideo) {
        this.intToVideo = intToVideo;
    }

    public boolean isVideoToInt() {
        return videoToInt;
    }

    public void setVideoToInt(boolean videoToInt) {
        this.videoToInt = videoToInt;
    }

    public void setVideoBestPrice(double price) {
        videoBestPrice = price;
    }

    public double getVideoBestPrice() {
        return videoBestPrice;
    }

    public void setInterBestPrice(double price) {
        interBestPrice = price;
    }

    public double getInterBestPrice() {
        return interBestPrice;
    }

    /** The online switches that let the video slot (or the interstitial slot) tell the game of its cache state. */
    public boolean isOpenVideoCacheOptimization() {
        return ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams("video_cache_optimization"), 0) == 1;
    }

    public boolean isOpenInterCacheOptimization() {
        return ConvertUtil.ObjectToIntDef(OnlineConfig.getOnlineConfigParams("inter_cache_optimization"), 0) == 1;
    }

    private AdsManager ads() {
        return (AdsManager) AdsManager.getInstance();
    }

    /** An interstitial was shown for a video: the video slot requests again from its price. */
    public void intToVideoNewRequestVideoByPrice() {
        if (ads().mVideoController != null) {
            ads().mVideoController.intToVideoNewRequestVideoByPrice();
        }
    }

    /** A video was shown for an interstitial: the interstitial slot requests again from this price. */
    public void videoToIntNewRequestVideoByPrice(double interPrice) {
        if (ads().mIntersController != null) {
            ads().mIntersController.videoToIntNewRequestVideoByPrice(interPrice);
        }
    }

    public void updateVideoClusterPrice(double price) {
        if (ads().mVideoController != null) {
            ads().mVideoController.saveVideoToIntUpdatePrice(price);
        }
    }

    public void updateInterClusterPrice(double price) {
        if (ads().mIntersController != null) {
            ads().mIntersController.saveVideoToIntUpdatePrice(price);
        }
    }

    /** The interstitial slot counts the video shown in its place as its game back. */
    public void tryReportVideoToIntGameBack() {
        if (ads().mIntersController != null) {
            ads().mIntersController.reportIntersBack();
        }
    }

    /** The other slot's cached prices: type 4 asks the video slot, type 1 the interstitial slot. */
    public HashMap<String, Double> getIntToVideoPrice(AdapterBase ad, int type) {
        if (type == 4 && ads().mVideoController != null) {
            return ads().mVideoController.getIntToVideoPrice(ad);
        }
        if (type == 1 && ads().mIntersController != null) {
            return ads().mIntersController.getIntToVideoPrice(ad);
        }
        return null;
    }
}

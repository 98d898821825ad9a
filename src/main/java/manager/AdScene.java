/*
 * Where the game is when an ad is reported (the game it entered, its mode level and its last
 * event, as AdsManagerHelper hears them), the number of each slot code, the platform ids of the
 * mediation networks, and the price arithmetic of bids: a network's bid is worth sharePercent of
 * itself, and a revenue is reported only when positive and within the slot's filter for that
 * network.
 */
package manager;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.jh.bean.MaxPriceBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AdzConfig2;

public class AdScene {
    private static final AdScene INSTANCE = new AdScene();
    private static final List<String> CODES = Arrays.asList("BANNER", "BANNER2", "BANNER3", "INTERSTITAL", "INTERSTITAL2",
            "INTERSTITAL3", "INTERSTITAL5", "VIDEO", "VIDEO2", "VIDEO3", "SPLASH", "SPLASH2", "ICON");
    private static final int[] MAX_IDS = {760, 859};
    private static final int DEFAULT_SHOW_OUT_TIME = 5000;
    private static final Map<String, Integer> NETWORK_PLATS = new HashMap<>();

    static {
        NETWORK_PLATS.put("admob", 108);
        NETWORK_PLATS.put("google admob", 108);
        NETWORK_PLATS.put("applovin", 760);
        NETWORK_PLATS.put("mintegral", 661);
        NETWORK_PLATS.put("unity ads", 642);
        NETWORK_PLATS.put("liftoff monetize", 111);
        NETWORK_PLATS.put("vungle", 111);
        NETWORK_PLATS.put("moloco", 283);
        NETWORK_PLATS.put("bigo", 154);
        NETWORK_PLATS.put("tradplus", 744);
    }

    private String gameName = "";
    private String level = "";
    private String lastEvent = "";

    public static AdScene getInstance() {
        return INSTANCE;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setLevel(String event, String level) {
        this.level = level;
        lastEvent = event;
    }

    public void setLastEvent(String event) {
        lastEvent = event;
    }

    /** The scene of a report: game, level and last event. */
    public String getSceneAdzCode(String adzCode) {
        return gameName + "_" + level + "_" + lastEvent;
    }

    public void updateSceneAdzCode(Map<String, Object> map, int upType) {
        if (map.containsKey("adzCode")) {
            map.put("scene", getSceneAdzCode(String.valueOf(map.get("adzCode"))));
        }
    }

    /** A positive number for each slot code, 0 for an unknown one. */
    public int getAdzCodeNum(String adzCode) {
        return CODES.indexOf(adzCode) + 1;
    }

    public int getShowOutTime(int showTimeOut) {
        return showTimeOut > 0 ? showTimeOut * 1000 : DEFAULT_SHOW_OUT_TIME;
    }

    public boolean isInt1OrVideo1(String adzCode) {
        return TextUtils.equals(adzCode, "INTERSTITAL") || TextUtils.equals(adzCode, "VIDEO");
    }

    public boolean isMaxId(int platId) {
        int id = platId > 10000 ? platId / 100 : platId;
        for (int max : MAX_IDS) {
            if (max == id) {
                return true;
            }
        }
        return false;
    }

    public int getAdRealPrice(double price, double sharePercent) {
        return (int) Math.round(price * sharePercent / 100);
    }

    public int getReceiveBidPrice(double price, double sharePercent) {
        return getAdRealPrice(price, sharePercent);
    }

    /**
     * The auction of a filled MAX ad as far as the ad tells it: the network that filled, at its
     * eCPM (revenue per thousand). No second price is known, so both second prices are 0.
     */
    public MaxPriceBean getMaxPriceBean(MaxAd ad, AdzConfig2 adzConfig, boolean bidding, int platId, int adzPlat, double revenue) {
        HashMap<String, Object> winner = new HashMap<>();
        winner.put("platformId", platId);
        winner.put("adzPlat", adzPlat);
        winner.put("network", ad.getNetworkName());
        winner.put("ecpm", revenue * 1000);
        winner.put("bidding", bidding);
        return new MaxPriceBean(Collections.singletonList(winner), 0, 0, adzPlat);
    }

    public static int getAdzPlatByName(String networkName) {
        Integer plat = networkName == null ? null : NETWORK_PLATS.get(networkName.toLowerCase());
        return plat == null ? 0 : plat;
    }

    /** True for a positive revenue within the slot's cap for that network (no cap: any). */
    public static boolean canReportPurchase(double revenue, int adzPlat, Map<String, Double> priceFilterMap) {
        if (revenue <= 0) {
            return false;
        }
        Double cap = priceFilterMap == null ? null : priceFilterMap.get(String.valueOf(adzPlat));
        return cap == null || revenue <= cap;
    }
}

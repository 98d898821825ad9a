/*
 * The config of one ad slot (placement): its code and type, its custom switches, report ids and
 * platform entries: the price waterfall (adPlatDistribConfigs), the platforms requested outside
 * it (outAdPlatDistribConfigs) and the bidding platforms (bidPlatVirIds). Subclasses name the
 * slot kinds.
 */
package config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdzConfig2 {
    public String adzCode = "";
    public int adzType;
    public String adzId = "";
    public int adzUnionType;
    /** The controller's type name ("inters", "video", "banner", "splash", "icon"). */
    public String AdType = "";
    /** Seconds an adapter may take to load. */
    public double skipOutTime;
    public int reqOpzRule;
    /** 0 lets AdMob start no mediation adapter on its own. */
    public int admobMediationAutoInit = 1;
    public String setId = "";
    public String flowGroupId = "";
    public String rotaId = "";
    public Map<String, String> customParams = new HashMap<>();
    public Map<String, Double> priceFilterMap = new HashMap<>();
    public List<AdzConfig> adPlatDistribConfigs = new ArrayList<>();
    public List<AdzConfig> outAdPlatDistribConfigs = new ArrayList<>();
    public List<AdzConfig> bidPlatVirIds = new ArrayList<>();
    /** The network units under this slot's mediation platforms (MAX, TradPlus, AdMob). */
    public List<AdConfig2> virIds = new ArrayList<>();

    public AdzConfig2() {
    }

    public AdzConfig2(int adzType, String adzCode) {
        this.adzType = adzType;
        this.adzCode = adzCode;
    }
}

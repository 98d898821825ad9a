/*
 * One child unit of an ad slot, as the reports know it: a platform's id (virId, its adIdVals)
 * under a slot, or a network's own unit under a mediation unit (pPlatId the mediation platform).
 */
package config;

public class AdConfig2 {
    public String adzCode = "";
    public int adzType;
    public String adzId = "";
    public int adzUnionType;
    public int platformId;
    public int pPlatId;
    public int adzPlat;
    public String virId = "";
    public int bidding;
    public String setId = "";
    public String flowGroupId = "";
    public String rotaId = "";
    public String adzReserved = "";
    public String setReserved = "";
    public String flowGroupReserved = "";
    public String rotaReserved = "";
    /** Seconds a show may take before it counts as timed out; 0 takes the default. */
    public int showTimeOut;
    public String timesLimit;
    public String apiCreativeId = "";
    public boolean canOnlineInstall;

    public AdConfig2() {
    }

    public AdConfig2(AdzConfig2 slot, AdzConfig plat) {
        adzCode = slot.adzCode;
        adzType = slot.adzType;
        adzId = slot.adzId;
        adzUnionType = slot.adzUnionType;
        setId = slot.setId;
        flowGroupId = slot.flowGroupId;
        rotaId = slot.rotaId;
        platformId = plat.platId;
        pPlatId = plat.platId;
        adzPlat = plat.platId;
        virId = plat.adIdVals;
        bidding = slot.bidPlatVirIds.contains(plat) ? 1 : 0;
    }
}

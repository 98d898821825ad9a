/*
 * Fills a static table at class load that maps lowercase ad network names to string IDs, with some
 * networks listed under several alias names that share one ID.
 */
package ads.network;

import java.util.HashMap;

public class AdNetworkIdMap {
    /**
     * Public and mutable, so any caller can change the table. Keys are all lowercase and HashMap
     * lookups are case-sensitive, so a key such as "AdMob" finds nothing and get returns null.
     */
    public static HashMap<String, String> adNetworkIds = new HashMap<>();
    static{
        adNetworkIds.put("admob", "4");
        adNetworkIds.put("ad manager", "4");
        adNetworkIds.put("amazon", "59");
        adNetworkIds.put("applovin", "8");
        adNetworkIds.put("bidmachine", "69");
        adNetworkIds.put("bigo", "524");
        adNetworkIds.put("chartboost", "29");
        // The keys "fyber", "inneractive" and "dt exchange" all map to "19", so going back from an
        // ID to a single name is ambiguous.
        adNetworkIds.put("fyber", "19");
        adNetworkIds.put("inneractive", "19");
        adNetworkIds.put("dt exchange", "19");
        adNetworkIds.put("inmobi", "80");
        adNetworkIds.put("ironsource", "18");
        adNetworkIds.put("vungle", "7");
        adNetworkIds.put("liftoff", "7");
        adNetworkIds.put("line", "522");
        adNetworkIds.put("facebook", "17");
        adNetworkIds.put("meta", "17");
        adNetworkIds.put("mbridge", "15");
        adNetworkIds.put("mintegral", "15");
        adNetworkIds.put("moloco", "549");
        adNetworkIds.put("mytarget", "33");
        adNetworkIds.put("pangle", "81");
        adNetworkIds.put("pubmatic", "513");
        adNetworkIds.put("reklamup", "70");
        adNetworkIds.put("tradplus", "58");
        adNetworkIds.put("unity", "6");
        adNetworkIds.put("verve", "50");
        adNetworkIds.put("hybid", "50");
        adNetworkIds.put("yandex", "63");
        adNetworkIds.put("zmaticoo", "542");
    }
}

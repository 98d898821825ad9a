/*
 * One platform entry of an ad slot's config: which network adapter (platId), its ids
 * (adIdVals, comma separated as each adapter expects), its configured price and the flags the
 * waterfall reads (ensure, floorBidGroup, initBidGroup, priority, percent, sharePercent).
 */
package config;

public class AdzConfig {
    public int platId;
    public String adIdVals = "";
    public double price;
    public int platType;
    public double sharePercent = 100;
    public int ensure;
    public int floorBidGroup;
    public int initBidGroup;
    public int priority;
    public double percent;
    /** 1 marks an entry that is only used while the device is offline. */
    public int offline;
}

/*
 * One bid request of a bidding adapter, sent by the slot's bidding to the bid server as JSON
 * (the field names are the JSON names). The setters chain.
 */
package bid;

/**
 * The class has only fields and chaining setters; nothing here reads the fields back. A field that
 * is never set keeps Java's default value: null for strings, 0 for numbers and false for the
 * boolean.
 */
public class BidRequest {
    private String appId;
    private String placementId;
    private String platId;
    private String adzTag;
    private int adzType;
    private String zKey;
    private String token;
    /**
     * A plain long; its unit is whatever the caller passes.
     */
    private long timestamp;
    private int openRtb;
    private int materialType;
    private String idVal;
    private int instl;
    private String sdkVer;
    /**
     * The floor amount is kept apart from its currency code in bidFloorCur, and neither is checked
     * here.
     */
    private double bidFloor;
    private String bidFloorCur;
    /**
     * The underscored name is kept so that the JSON key reads s2s_return_floor_price.
     */
    private boolean s2s_return_floor_price;

    public BidRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public BidRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public BidRequest setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    public BidRequest setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    public BidRequest setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }

    /**
     * The setter keeps the field name zKey after "set", with the z left lower-case.
     */
    public BidRequest setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }

    public BidRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public BidRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public BidRequest setOpenRtb(int openRtb) {
        this.openRtb = openRtb;
        return this;
    }

    public BidRequest setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public BidRequest setIdVal(String idVal) {
        this.idVal = idVal;
        return this;
    }

    public BidRequest setInstl(int instl) {
        this.instl = instl;
        return this;
    }

    public BidRequest setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public BidRequest setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
        return this;
    }

    public BidRequest setBidFloorCur(String bidFloorCur) {
        this.bidFloorCur = bidFloorCur;
        return this;
    }

    /**
     * Like the field, the setter keeps the underscored name.
     */
    public BidRequest setS2s_return_floor_price(boolean s2s_return_floor_price) {
        this.s2s_return_floor_price = s2s_return_floor_price;
        return this;
    }
}

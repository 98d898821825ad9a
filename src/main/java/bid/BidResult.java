/*
 * The bid server's answer to one BidRequest: the price (per thousand, in the slot's currency), the
 * ad markup or payload, and the win, loss and billing notice URLs.
 */
package bid;

public class BidResult {
    private String bidId;
    private int price;
    private String adm;
    private String payLoad;
    private String nurl;
    private String lurl;
    private String burl;

    public String getBidId() {
        return bidId;
    }

    public int getPrice() {
        return price;
    }

    public String getAdm() {
        return adm;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public String getNurl() {
        return nurl;
    }

    public String getLurl() {
        return lurl;
    }

    public String getBurl() {
        return burl;
    }
}

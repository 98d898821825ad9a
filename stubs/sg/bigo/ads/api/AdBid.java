// Stand-in for the Bigo Ads SDK: only the members this project calls.
// The bid price is the stand-in eCPM (USD per 1000); win or loss notices are kept on the bid.
package sg.bigo.ads.api;

import standin.AdNetworkStandIn;

public class AdBid {
    private final double price = AdNetworkStandIn.getEcpm();
    private String outcome = "pending";

    public double getPrice() {
        return price;
    }

    public void notifyWin(double secondPrice, String secondBidder) {
        outcome = "won, second price " + secondPrice;
    }

    public void notifyLoss(double firstPrice, String firstBidder, int lossReason) {
        outcome = "lost to " + firstPrice + ", reason " + lossReason;
    }

    @Override
    public String toString() {
        return "AdBid{" + price + ", " + outcome + "}";
    }
}

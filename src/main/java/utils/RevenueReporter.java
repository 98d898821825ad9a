/*
 * Reports what one shown ad earned (its impression revenue in dollars), through the statistics
 * hub to the server, attribution and Firebase sinks (platforms 1, 3 and 4) as "ad_revenue". A
 * record names the platform, slot and paying network, the price precision, the slot's rota ids,
 * the second prices and the creative; a record is reported only when its revenue is positive
 * and within the slot's filter for that network.
 */
package utils;

import com.common.common.OnlineConfig;

import java.util.HashMap;
import java.util.Map;

import manager.AdScene;

public class RevenueReporter {
    private static final RevenueReporter INSTANCE = new RevenueReporter();

    public static RevenueReporter getInstance() {
        return INSTANCE;
    }

    public static class RevenueRecord {
        final HashMap<String, Object> values = new HashMap<>();
        final double revenue;
        final String networkName;

        public RevenueRecord(double revenue, int platId, String adzCode, String networkName) {
            this(revenue, platId, adzCode, networkName, -1, false);
        }

        /** intToVideo is 1 for an interstitial shown as a video; videoToInt marks a video shown as an interstitial. */
        public RevenueRecord(double revenue, int platId, String adzCode, String networkName, int intToVideo, boolean videoToInt) {
            this.revenue = revenue;
            this.networkName = networkName;
            values.put("revenue", revenue);
            values.put("currency", "USD");
            values.put("platId", platId);
            values.put("adzCode", adzCode);
            values.put("network", networkName);
            values.put("intToVideo", intToVideo);
            values.put("videoToInt", videoToInt);
        }

        public void setPrecisionType(int precisionType) {
            values.put("precision", precisionType);
        }

        public void setPrecisionTypeStr(String precisionType) {
            values.put("precision", precisionType);
        }

        public void setRotaMessage(String setId, String flowGroupId, String rotaId) {
            values.put("setId", setId);
            values.put("flowGroupId", flowGroupId);
            values.put("rotaId", rotaId);
        }

        public void setSecond_price_max(double price) {
            values.put("second_price_max", price);
        }

        public void setSecond_price_backup(double price) {
            values.put("second_price_backup", price);
        }

        public void setCreativeId(String creativeId) {
            values.put("creativeId", creativeId);
        }

        public void setCreativeIdPrimary(String creativeId) {
            values.put("creativeIdPrimary", creativeId);
        }

        public void setShowType(int showType) {
            values.put("showType", showType);
        }
    }

    /** Reports an AdMob revenue when the filter lets it through; tells whether it did. */
    public boolean canReportAdmobPurchase(RevenueRecord record, Map<String, Double> priceFilterMap) {
        boolean can = AdScene.canReportPurchase(record.revenue, AdScene.getAdzPlatByName(record.networkName), priceFilterMap);
        if (can) {
            report(record);
        }
        return can;
    }

    public void reportMaxAppPurchase(RevenueRecord record, boolean canReport) {
        if (canReport && record.revenue > 0) {
            report(record);
        }
    }

    public void reportTradplusAppPurchase(RevenueRecord record) {
        if (record.revenue > 0) {
            report(record);
        }
    }

    private void report(RevenueRecord record) {
        LogUtil.LogDByDebug("ad revenue " + record.values);
        OnlineConfig.onNewEvent("ad_revenue", new HashMap<>(record.values), new int[]{1, 3, 4});
    }
}

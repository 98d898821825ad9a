/*
 * Body of the v2 subscription status query (SubsStatusQuery.querySubsStatusV2): the app and device
 * it comes from and, in spList, the subscriptions to look up by product id and purchase token.
 */
package com.common.ad.googlepay;

import java.util.List;

/**
 * Each field has a setter and no getter, so callers fill the object and read nothing back from it.
 */
public class QuerySubsRequest {
    private String pkg;
    /**
     * Null until setSpList is called; the setter keeps the caller's list itself, not a copy, so
     * items added to that list later also show up in this request.
     */
    private List<QueryItem> spList;
    private String appId;
    private String gameId;
    private String appVer;
    private String chnl;
    private String model;
    private String osVer;
    private String deviceId;
    private String instVer;

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setSpList(List<QueryItem> spList) {
        this.spList = spList;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    /**
     * Pairs one product id with the purchase token of one purchase of it; neither value is checked
     * here, and either may stay null.
     */
    public static class QueryItem {
        private String subscriptionId;
        private String purchaseToken;

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public void setSubscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, so a null one prints as
            // subscriptionId='null', the same text a literal "null" id would give.
            return "QueryItem{subscriptionId='" + subscriptionId + "', purchaseToken='" + purchaseToken + "'}";
        }
    }
}

/*
 * Answer of the v2 subscription status query: one Status per subscription asked for. The end of
 * the current period comes as epoch millis under endTimeOfPeriod; getExpiryTimeStr gives it in the
 * "yyyy-MM-dd HH:mm:ss" form the pay module compares as text.
 */
package com.common.ad.googlepay;

import com.common.pay.NetResultBean;

import java.util.Date;
import java.util.List;

import app.common.ConvertUtil;

public class QuerySubsResponse extends NetResultBean {
    private List<Status> spList;

    public List<Status> getSpList() {
        return spList;
    }

    public static class Status {
        private String subscriptionId;
        private String purchaseToken;
        private String orderId;
        private int isExpired;
        private long endTimeOfPeriod;
        private int insertStatus;

        public int getIsExpired() {
            return isExpired;
        }

        public String getExpiryTimeStr() {
            return ConvertUtil.TimeFormat.DateTimeToStr(new Date(endTimeOfPeriod));
        }

        public int getInsertStatus() {
            return insertStatus;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        @Override
        public String toString() {
            return "Status{subscriptionId='" + subscriptionId + "', orderId='" + orderId + "', isExpired=" + isExpired
                    + ", endTimeOfPeriod=" + endTimeOfPeriod + ", insertStatus=" + insertStatus + "}";
        }
    }
}

/*
 * Holds the v3 subscription-status reply. The shared result fields come from NetResultBean, and
 * data wraps a list with one record per subscription order. Each record carries an amount,
 * currency, ids, the purchase token, an expiry flag and the end of the current period, which is
 * stored as a long and turned into text by its getter. @Keep on each class stops shrinking tools
 * from removing or renaming the fields, whose names must match the reply's keys.
 */
package com.common.ad.googlepay.bean;

import androidx.annotation.Keep;

import app.common.ConvertUtil;

import com.common.pay.NetResultBean;

import java.util.Date;
import java.util.List;

@Keep
public class QuerySubsResponseV3 extends NetResultBean {

    /**
     * Stays null unless the reply fills it, so check it before calling
     * getData().getPayOrderDtoList().
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    @Keep
    public static class DataDTO {
        private List<PayOrderDtoListDTO> payOrderDtoList;

        public List<PayOrderDtoListDTO> getPayOrderDtoList() {
            return payOrderDtoList;
        }

        public void setPayOrderDtoList(List<PayOrderDtoListDTO> payOrderDtoList) {
            this.payOrderDtoList = payOrderDtoList;
        }

        @Keep
        public static class PayOrderDtoListDTO {
            private String amount;
            private String currency;
            /**
             * deviceId, prodId, purchaseToken and endTimeOfPeriod have getters but no setters.
             * They can only be filled by writing the fields directly, as reflective JSON parsing
             * does.
             */
            private String deviceId;
            /**
             * Holds a millisecond count, because it is passed straight to new Date(long); a value
             * of 0 yields the epoch itself.
             */
            private long endTimeOfPeriod;
            private String orderNo;
            private String prodId;
            private String userId;
            private  String purchaseToken;
            private int isExpired;


            public String getAmount() {
                return amount;
            }

            public String getCurrency() {
                return currency;
            }

            public String getDeviceId() {
                return deviceId;
            }

            /**
             * Returns formatted text rather than the stored long, so callers never see the raw
             * number. toString below prints the raw value, which helps when comparing logs with
             * server data.
             */
            public String getEndTimeOfPeriod() {
                return ConvertUtil.TimeFormat.DateTimeToStr(new Date(endTimeOfPeriod));
            }

            public int getIsExpired() {
                return isExpired;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getProdId() {
                return prodId;
            }

            public String getPurchaseToken() {
                return purchaseToken;
            }

            public String getUserId() {
                return userId;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setIsExpired(int isExpired) {
                this.isExpired = isExpired;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            @Override
            public String toString() {
                return "PayOrderDtoListDTO{" +
                        "amount='" + amount + '\'' +
                        ", currency='" + currency + '\'' +
                        ", deviceId='" + deviceId + '\'' +
                        ", endTimeOfPeriod=" + endTimeOfPeriod +
                        ", orderNo='" + orderNo + '\'' +
                        ", prodId='" + prodId + '\'' +
                        ", userId='" + userId + '\'' +
                        ", purchaseToken='" + purchaseToken + '\'' +
                        ", isExpired=" + isExpired +
                        '}';
            }
        }
    }
}

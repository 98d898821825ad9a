/*
 * The request statistics under the names com.common.common.UserAppHelper's request intercepter
 * calls: each call goes to app.statistic.RequestStatistics (the URL key is the business id; the
 * request body is not a reason, so none is given).
 */
package com.common.common.statistic;

import java.util.List;

import app.statistic.RequestStatistics;

public class NetworkStatistic {
    private static final NetworkStatistic instance = new NetworkStatistic();

    public static NetworkStatistic getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return StatisticConfig.isEnabled() && RequestStatistics.getInstance().isStatisticEnabled();
    }

    /** The business ids whose requests are watched. */
    public List<String> getIgnoreList() {
        return RequestStatistics.getInstance().getBizIdWhiteList();
    }

    public void onStart(String url, String urlKey, String body) {
        RequestStatistics.getInstance().requestStart(url, "", urlKey);
    }

    public void onSuccess(String url, String urlKey, String body, int statusCode) {
        RequestStatistics.getInstance().requestSuccess(url, "", urlKey, statusCode);
    }

    public void onFail(String url, String urlKey, String body, String errorMsg, int statusCode) {
        RequestStatistics.getInstance().notifyRequestNormalFail(url, "", urlKey, errorMsg, statusCode);
    }

    public void onTimeoutFail(String url, String urlKey, String errorMsg, int statusCode) {
        RequestStatistics.getInstance().notifyRequestTimeoutFail(url, "", errorMsg, statusCode);
    }

    public void onCodeFail(String url, String urlKey, String body, String errorMsg, String errorCode, int statusCode) {
        RequestStatistics.getInstance().notifyRequestCodeFail(url, "", urlKey, errorMsg, errorCode, statusCode);
    }
}

/*
 * What the request layer tells the SDK about each request: whether the network may be used,
 * whether a request is watched, and its start, success and failures. url is the request's URL as
 * built, bizs its business id (the request's getBizName()), reason the kind of failure ("" when
 * there is none).
 */
package com.android.volley;

public interface RequestIntercepter {
    boolean isNetworkReachable();

    boolean isRequestOnIntercept(String url, String bizs);

    void networkOnStart(String url, String bizs, String reason);

    void networkOnSuccess(String url, String bizs, int statusCode, String reason);

    void networkOnFail(String url, String bizs, String errMsg, int statusCode, String reason);

    void networkOnTimeoutFail(String url, String bizs, String errMsg, int statusCode, String reason);

    /** An answer that came back with a failure code of the server's own. */
    void networkOnCodeFail(String url, String bizs, String errMsg, String code, int statusCode, String reason);
}

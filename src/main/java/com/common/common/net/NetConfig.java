/*
 * The hosts of the SDK's server businesses: business id "pay" is host https://pay.example, and
 * back. The request layer points these hosts at the game server's stand-in (VolleySingleton).
 */
package com.common.common.net;

import android.net.Uri;

public class NetConfig {
    private static final String DOMAIN = "example";
    private static final NetConfig INSTANCE = new NetConfig();

    public static NetConfig getInstance() {
        return INSTANCE;
    }

    public static NetConfig getConfig() {
        return INSTANCE;
    }

    public String getHost(String bizKey) {
        return "https://" + bizKey + "." + DOMAIN;
    }

    public String getServerUrl(String bizKey) {
        return getHost(bizKey);
    }

    public String getUrl(String bizKey) {
        return getHost(bizKey);
    }

    public String getBaseUrl(String bizKey) {
        return getHost(bizKey);
    }

    /** The business id of a URL on one of these hosts, else null. */
    public String getUrlKey(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !host.endsWith("." + DOMAIN)) {
            return null;
        }
        return host.substring(0, host.indexOf('.'));
    }

    /** The server style; this build has the one default style. */
    public String getStyleType() {
        return "";
    }

    public String getSupportDomain() {
        return DOMAIN;
    }
}

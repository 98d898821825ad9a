/*
 * The SDK's server businesses. Each one's business id (its name in lower case) names it to the
 * request layer and to the request statistics, and is the first label of its host (NetConfig).
 */
package com.common.common;

import java.util.Locale;

public enum HostConstants {
    ANNOUNCEMENT, ATTRIBUTION, CDN_ARCHIVE, CODEMAN, FENRIREX, OPS, PAY, REMOTECFG, SENSITIVEWORDSERV, USERLOGIN;

    public String getBizName() {
        return name().toLowerCase(Locale.ROOT);
    }
}

/*
 * URL encryption of the in-house Volley fork. The served Volley has no framework encryption, so
 * the URL goes out as it is given.
 */
package com.android.volley;

public class EncryptTool {
    public static String getEncryptUrlPathFromOrigin(String url, String key) {
        return url;
    }
}

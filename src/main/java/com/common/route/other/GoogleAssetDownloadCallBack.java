/*
 * Told the outcome of an asset download.
 */
package com.common.route.other;

public interface GoogleAssetDownloadCallBack {
    void downloadFailCallBack(String fileName, int code);
}

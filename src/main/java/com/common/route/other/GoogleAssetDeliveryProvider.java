/*
 * The Google asset delivery service: downloads an asset pack and answers its sizes and path.
 */
package com.common.route.other;

public interface GoogleAssetDeliveryProvider {
    void downloadGoogleAsset(String fileName, GoogleAssetDownloadCallBack callBack);

    long getGoogleAssetDownloadSize(String fileName);

    long getGoogleAssetTotalSize(String fileName);

    String getGoogleAssetPath(String fileName);
}

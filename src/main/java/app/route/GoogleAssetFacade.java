/*
 * Forwards asset downloads and size or path queries, keyed by file name, to the registered
 * GoogleAssetDeliveryProvider. Without a provider, downloads fail at once through the callback,
 * sizes read 0 and the path is an empty string.
 */
package app.route;

import com.common.route.other.GoogleAssetDeliveryProvider;
import com.common.route.other.GoogleAssetDownloadCallBack;

import registry.ProviderRegistry;

/**
 * Google Asset Delivery下载接口
 */
public class GoogleAssetFacade {
    /**
     * 下载google assets
     *
     * @param fileName 下载的文件名
     */
    public static void downloadGoogleAsset(String fileName, GoogleAssetDownloadCallBack googleAssetDownloadCallBack) {
        GoogleAssetDeliveryProvider provider = ProviderRegistry.getInstance().getSingleProvider(GoogleAssetDeliveryProvider.class);
        // On the no-provider path the failure callback gets code -100 together with the requested
        // file name, and a null callback is skipped.
        if (provider != null) {
            provider.downloadGoogleAsset(fileName, googleAssetDownloadCallBack);
        } else if (googleAssetDownloadCallBack != null) {
            googleAssetDownloadCallBack.downloadFailCallBack(fileName, -100);
        }
    }

    /**
     * 获取已下载的大小
     *
     * @param fileName 文件名
     * @return 已下载的大小
     */
    public static long getGoogleAssetDownloadSize(String fileName) {
        // Both downloaded and total size read 0 without a provider. A caller computing a progress
        // percentage as long values, e.g. downloaded * 100 / total, then divides by zero and gets
        // an ArithmeticException, so total must be checked first.
        GoogleAssetDeliveryProvider provider = ProviderRegistry.getInstance().getSingleProvider(GoogleAssetDeliveryProvider.class);
        if (provider != null) {
            return provider.getGoogleAssetDownloadSize(fileName);
        } else {
            return 0;
        }
    }

    /**
     * 获取要下载的总大小
     *
     * @param fileName 文件名
     * @return 总大小
     */
    public static long getGoogleAssetTotalSize(String fileName) {
        GoogleAssetDeliveryProvider provider = ProviderRegistry.getInstance().getSingleProvider(GoogleAssetDeliveryProvider.class);
        if (provider != null) {
            return provider.getGoogleAssetTotalSize(fileName);
        } else {
            return 0;
        }
    }

    /**
     * 获取要下载模块的地址
     *
     * @param fileName 模块名
     * @return 地址
     */
    public static String getGoogleAssetPath(String fileName) {
        // Returns an empty string rather than null when no provider exists.
        GoogleAssetDeliveryProvider provider = ProviderRegistry.getInstance().getSingleProvider(GoogleAssetDeliveryProvider.class);
        if (provider != null) {
            return provider.getGoogleAssetPath(fileName);
        } else {
            return "";
        }
    }
}

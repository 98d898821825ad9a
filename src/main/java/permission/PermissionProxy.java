/*
 * Routes permission work to the single PermissionRequestProvider registered in ProviderRegistry,
 * looking it up again on every call. When no provider is registered, each request method completes
 * at once through its callback, so callers are not left waiting, and forwarded results are
 * dropped.
 */
package permission;

import android.app.Activity;

import com.common.route.permission.PermissionRequestProvider;

import registry.ProviderRegistry;

/**
 * 权限代理类
 */


public class PermissionProxy {



    /**
     * 检查并申请权限，没有实现时直接回调完成
     */
    public static void checkRequestPermission(Activity activity, PermissionFinishCallback callback) {
        PermissionRequestProvider provider = ProviderRegistry.getInstance()
                .getSingleProvider(PermissionRequestProvider.class);
        // Without a provider the flow counts as finished; a null callback is allowed and is simply
        // not called.
        if (provider != null) {
            provider.checkRequestPermission(activity, callback);
        } else if(callback != null) {
            callback.permissionRequestFinish();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequestProvider provider = ProviderRegistry.getInstance()
                .getSingleProvider(PermissionRequestProvider.class);
        // Activities forward their permission results here so the provider can match them to its
        // own request codes; with no provider they are ignored.
        if (provider != null) {
            provider.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 批量申请权限
     *
     * @param callback 多个相关权限申请的结果回调
     */
    public static void requestPermission(PermissionDeniedListener callback) {
        PermissionRequestProvider provider = ProviderRegistry.getInstance()
                .getSingleProvider(PermissionRequestProvider.class);
        if (provider != null) {
            provider.requestPermission(callback);
        } else if(callback != null) {
            // An empty array reports that nothing was denied.
            callback.deniedPermissionsCallback(new String[0]);
        }
    }

    /**
     * 批量申请权限，受频次限制
     *
     * @param callback 多个相关权限申请的结果回调
     */
    public static void requestPermissionWithFrequencyLimit(PermissionDeniedListener callback) {
        PermissionRequestProvider provider = ProviderRegistry.getInstance()
                .getSingleProvider(PermissionRequestProvider.class);
        if (provider != null) {
            // This class applies no limit itself, and its fallback is the same as in
            // requestPermission.
            provider.requestPermissionWithFrequencyLimit(callback);
        } else if(callback != null) {
            callback.deniedPermissionsCallback(new String[0]);
        }
    }
}

/*
 * Singleton initializer that starts the IconCache and reports success, with an empty payload, only
 * once the cache signals it has finished.
 */
package com.ads.adapters;

import android.content.Context;

import com.self.api.icon.IconCache;

public class IconCacheInitManager extends AdSdkInitializer {
    private static volatile IconCacheInitManager instance;

    public static IconCacheInitManager getInstance() {
        if (instance == null) {
            synchronized (IconCacheInitManager.class) {
                if (instance == null) {
                    instance = new IconCacheInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // The base initialization runs before the cache is started.
        super.initPlatforSDK(context);
        IconCache.getInstance().initCache(context, new IconCache.CacheInitListener() {
            @Override
            public void onFinish() {
                log("init finish");
                OnInitSuccess("");
            }
        });
    }
}

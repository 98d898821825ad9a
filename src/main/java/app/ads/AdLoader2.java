/*
 * Contract for loading an ad for a GNk value in a Context, with LoadListener reporting shown,
 * loaded and failed events back for that same GNk.
 */
package app.ads;

import android.content.Context;

import com.bykv.vk.openvk.Kjv.Kjv.Kjv.GNk.GNk;

/**
 * 广告加载接口
 */
public interface AdLoader2 {
    /**
     * 加载广告
     *
     * @param context 上下文
     * @param listen  广告加载监听
     */
    void loadAd(Context context, GNk nk, LoadListener listen);

    interface LoadListener {
        void onAdShown(GNk nk, int whichOne);

        void onAdLoaded(GNk nk, int whichOne);

        void onAdLoadFailed(GNk nk, int errorCode, String errorMsg);
    }
}

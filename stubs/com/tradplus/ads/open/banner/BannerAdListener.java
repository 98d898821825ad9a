// Stand-in for the TradPlus ads SDK: only the members this project calls.
package com.tradplus.ads.open.banner;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface BannerAdListener {
    void onAdLoaded(TPAdInfo tpAdInfo);

    void onAdLoadFailed(TPAdError tpAdError);

    void onAdImpression(TPAdInfo tpAdInfo);

    void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo);

    void onAdClicked(TPAdInfo tpAdInfo);

    void onAdClosed(TPAdInfo tpAdInfo);

    void onBannerRefreshed();
}
